package velvitro.reader.reader.navigationBar.view.popups;

/**
 * Media overlay controls of the navigation bar.
 */
public interface MediaPlayer {
    void togglePlay();

    void PrevPlayer();

    void NextPlayer();

    void EscPlayer();

    void SkipPlayer();
}
