package ruap.db;

/**
 * All the player's stored data, each part in its own file in the memory dir (the playlist is
 * kept by PlaylistPanel's own PlaylistDB).
 */
public class RuaData {
	public ConfigDB config = new ConfigDB();
	public RankingDB ranking = new RankingDB();
	public RecentFilesDB recentFiles = new RecentFilesDB();
	public StandardDirsDB standardDirs = new StandardDirsDB();
}
