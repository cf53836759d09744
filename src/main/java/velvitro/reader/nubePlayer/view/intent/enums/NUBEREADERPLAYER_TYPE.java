/*
 * Kind of player that an intent opens; NubeReaderIntent passes NUBEPLAYER.
 */
package velvitro.reader.nubePlayer.view.intent.enums;

public enum NUBEREADERPLAYER_TYPE {
    NUBECOURSE,
    NUBEPLAYER
}
