package rua.exp.rua01;

import java.io.File;
import java.util.List;

import ruap.db.RuaData;

/**
 * The player as the command box, its actions and the control server (RuapServer) drive it.
 */
public interface RuapControl {
	RuaData getRuaData();

	void play(File file);

	/** Plays the current playlist entry, or the first one if none is current. */
	void playPlaylist();

	void pause();

	void resume();

	/** Stops without moving on to the next playlist entry. */
	void manualStop();

	void previous();

	void next();

	int getVolume();

	/** In percent, 0 to Ruap02.maxVolume. */
	void setVolume(int volume);

	void addToPlaylist(File file);

	void addToPlaylist(List<File> files);

	void addToPlaylistAndPlay(File file);

	void dup();

	void loopCurrentSong();

	void unloopCurrentSong();

	void loopAll();

	void savePlaylist(File file);

	void loadPlaylist(File file);

	/** Returns the command box to its main list. */
	void escape();

	void takeOverExistingPlayer();

	void convertToHeadless();

	/** Saves the window state and ends the program. */
	void shutdown();

	/** In milliseconds. */
	int getSongDuration();

	int getSongPosition();

	/** The absolute path of the song playing, "" if none. */
	String getCurrentSong();

	/** A BasicPlayer status (PLAYING, PAUSED, STOPPED...). */
	int getStatus();

	int getTakeoverCounter();

	void increaseTakeoverCounter();
}
