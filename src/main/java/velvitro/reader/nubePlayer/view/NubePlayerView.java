package velvitro.reader.nubePlayer.view;

/**
 * View contract with a single callback, loadLoanReadium, for implementers.
 */
public interface NubePlayerView {

    void loadLoanReadium();

}
