/*
 * Plain score holder for one game: its number and each team's points, all public and zero by
 * default.
 */
package pt.eleven.suecariscos.classes;

public class Game {

	public Game() {
		number = 0;
		teamAScore = 0;
		teamBScore = 0;
	}
	
	public Game( int teamA, int teamB ) {
		number = 0;
		teamAScore = teamA;
		teamBScore = teamB;		
	}

	public Game( int number, int teamA, int teamB ) {
		this.number = number;
		teamAScore = teamA;
		teamBScore = teamB;		
	}	
	
	public int number = 0;
	public int teamAScore = 0;
	public int teamBScore = 0;	
}
