/*
 * Lists the two Sueca game types that matches use.
 */
package pt.eleven.suecariscos.classes;

public enum GameType {
	GAME_TYPE_SUECA_4,
    GAME_TYPE_SUECA_10
}
