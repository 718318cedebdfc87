/*
 * Runs a Swing audio-player window built around a BasicPlayer. init restores the saved window
 * bounds, creates the player and a local core, loads the command modules, builds the UI, installs
 * a file drop target and a player listener, and can start a socket server. Buttons, drops, modules
 * and the playlist all start songs through play, which records currentFile and opens the file on
 * the local player. The player listener hands duration, progress and state changes to the Swing
 * thread, where they drive the seek slider and buttons, and a song that ends by itself advances
 * the playlist. takeOverExistingPlayer connects to an instance that is already running, swaps core
 * for a remote one and polls it, and localizeCore switches back to local playback.
 */
package ruap.exp.ruap02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Lizt;
import cytaren.util.ScalingSplitPane;
import cytaren.util.SwingTimerHelper;
import cytaren.util.Tree;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import javazoom.jlgui.basicplayer.BasicController;
import javazoom.jlgui.basicplayer.BasicPlayer;
import javazoom.jlgui.basicplayer.BasicPlayerEvent;
import javazoom.jlgui.basicplayer.BasicPlayerListener;

import prophecy.common.Prophecy;
import prophecy.common.gui.CenteredLine;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.socket.ObjectURL;
import prophecy.common.socket.SocketHandler;
import prophecy.t.t04.Contacter;

import rua.exp.rua01.CommandPanel;
import rua.exp.rua01.RuaModule;
import rua.exp.rua01.RuapControl;
import rua.exp.rua01.Services;
import rua.exp.rua01.miscmodules.ControlModule;
import rua.exp.rua01.miscmodules.StandardDirsModule;
import rua.exp.rua01.playmodule.PlayModule;

import ruap.db.RuaData;
import ruap.exp.ruap02.browsemodule.BrowseModule;
import ruap.exp.ruap03.RuapServer;
import ruap.exp.ruap03.modules.GeekyModule;
import ruap.exp.ruap03.modules.PlaylistModule;
import ruap.exp.ruap03.modules.youtube.YoutubeModule;

public class Ruap02 extends ProphecyFrame implements RuapControl {
  /**
   * Within this class it only decides whether updateLblPlaying appends the takeover-mode marker
   * while a remote core is active.
   */
  public static boolean experimental = false;
  /**
   * Read by init after the UI is built; when true, a RuapServer is started for this instance.
   */
  public static boolean startServer = true;

  /**
   * Upper bound of the volume spinner and of setVolume's clamp; volume is a percentage, so 140
   * becomes a gain of 1.4 in updateVolume.
   */
  public static final int maxVolume = 140;
  private BasicPlayerListener playerListener;
  /**
   * Set by convertToHeadless; while true, player callbacks leave the slider and buttons alone and
   * closing the window no longer calls shutdown.
   */
  private boolean headless = false;
  /**
   * Becomes true only when startServer succeeds; takeOverExistingPlayer returns at once while it
   * is true.
   */
  private boolean serverRunning;
  /**
   * Position in milliseconds from the start of the file: the player's progress plus the seekValue
   * offset.
   */
  public int songPosition;

  public static String homepageURL = "http://player-home.example";

  private boolean multiLine = false;
  public List<RuaModule> modules = new ArrayList<RuaModule>();

  public RuaData ruaData = new RuaData();
  public JTabbedPane tabPane;

  protected CommandPanel commandPanel;
  protected JLabel lblPlaying;
  BasicPlayer player;
  PlayerCore core;
  public SpinnerNumberModel volumeModel;
  public CenteredLine controls;
  public Services services = new Services();
  public JButton btnPause, btnResume, btnPrev, btnNext, btnStop;
  public JSlider seeker;

  /**
   * Slider value recorded during a drag; null when no drag-seek is pending.
   */
  private Integer seekTo;
  /**
   * Both come from the opened callback (duration converted to milliseconds); seek uses their ratio
   * to turn a time into a byte offset.
   */
  private long songBytes; private int songDuration;

  /**
   * Non-null while a song is meant to be playing; updateStateStuff treats a STOPPED status with a
   * non-null file as a song that ended by itself.
   */
  private File currentFile;
  /**
   * Millisecond position where the last seek started; progress counts from the reopened stream, so
   * this offset is added back to get songPosition.
   */
  private int seekValue;
  public JPanel bigPanel;
  public RemotePlayerCore remotePlayerCore;
  public SwingTimerHelper remoteCoreUpdater;
  private int takeoverCounter;
  public PlaylistPanel playlist;
  public ScalingSplitPane splitPane;

  public Ruap02() {
    super(true);
  }

  /**
   * The order matters: the core must exist before updateStateStuff reads its status, modules are
   * loaded before makeUI hands the list to the command panel, and the buttons made by makeUI must
   * exist before updateStateStuff enables them.
   */
  public void init() {
    setTitle("R:U:A:P (the Really Useful Audio Player)");

    Rectangle bounds = ruaData.config.getMainWindowBounds();
    boolean maximized = ruaData.config.getMainWindowMaximized();
    // Without saved bounds the window opens at 750x500, centered on the screen.
    if (bounds != null) {
      setBounds(bounds);
    } else {
      setSize(750, 500);
      GUIUtil.centerOnScreen(this);
    }
    if (maximized) setExtendedState(MAXIMIZED_BOTH);

    player = new BasicPlayer();
    makeLocalCore();
    
    loadModules();
    makeUI();
    makeDropTarget();
    registerPlayerListener();
    updateStateStuff();

    if (startServer) startServer();
  }

  private void makeLocalCore() {
    core = new LocalPlayerCore(player);
  }

  /**
   * The label, the controls and the seeker are created before makeBigPanel, because it places them
   * into the layout.
   */
  protected void makeUI() {
    commandPanel = new CommandPanel(multiLine, this, services);
    commandPanel.setModules(modules);
    commandPanel.init();

    lblPlaying = new JLabel("", SwingConstants.CENTER);
    lblPlaying.setFont(new Font("Arial", Font.PLAIN, 14));
    updateLblPlaying();

    makeControls();

    seeker = new JSlider(JSlider.HORIZONTAL);
    // Stays disabled with a dummy range until the opened callback reports a real duration.
    seeker.setMaximum(1);
    seeker.setValue(0);
    seeker.setEnabled(false);
    seeker.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // make drag'n'release-seeking work
        boolean adjusting = seeker.getValueIsAdjusting();
        // During a drag only the latest value is stored, and a single seek runs on release;
        // dragging from 10000 to 60000 fires many events but seeks only to 60000.
        if (adjusting) seekTo = seeker.getValue();
        else if (seekTo != null) {
          seek(seekTo);
          seekTo = null;
        }
      }
    });

    makeBigPanel();

    getContentPane().add(bigPanel);
    // Closing is handled by the listener, so shutdown can save the window state before exiting; a
    // headless window is disposed without exiting.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.out.println("windowClosing, headless=" + headless);
        if (!headless)
          shutdown();
      }

      public void windowActivated(WindowEvent e) {
        commandPanel.focusInputArea();
      }
    });
  }

  // reopen the current file and jump to the given position
  private void seek(int milliseconds) {
    // Nothing plays, so there is nothing to reopen.
    if (currentFile == null) return;

    // The byte offset scales linearly with time and is computed in double: 90000 ms into a 180000
    // ms song of 5,000,000 bytes gives 2,500,000 bytes.
    long bytes = (long) ((double) milliseconds * songBytes / songDuration);
    System.out.println("ms=" + milliseconds + ", songBytes=" + songBytes + ", duration=" + songDuration + ", bytes=" + bytes);

    try {
      // The offset is set and the position reset before reopening, so the progress events from the
      // new stream add up to the right position.
      seekValue = milliseconds;
      songPosition = 0;
      player.open(currentFile);
      player.seek(bytes);
      player.play();
    } catch (Throwable e) { services.report(e); }
  }

  private void registerPlayerListener() {
    // The player calls these from its own thread, so each callback that does work posts it with
    // invokeLater, and the fields and Swing components are touched only on the event thread.
    player.addBasicPlayerListener(playerListener = new BasicPlayerListener() {
      public void opened(Object stream, Map properties) {
        final Object bytes = properties.get("audio.length.bytes");
        Object duration = properties.get("duration");
        // When either property is missing or not a number, songDuration, songBytes and the slider
        // keep their previous values.
        if (duration instanceof Number && bytes instanceof Number) {
          final long microseconds = ((Number) duration).longValue();
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // Microseconds become milliseconds, so 183,500,000 becomes 183500, which also serves
              // as the slider maximum.
              songDuration = (int) (microseconds / 1000L);
              songBytes = ((Number)bytes).longValue();
              if (!headless) {
                seeker.setMaximum(songDuration);
                seeker.setEnabled(true);
              }
            }
          });
        }
      }

      public void progress(int bytesread, final long microseconds, byte[] pcmdata, Map properties) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // Progress is ignored while the user drags, so the thumb does not jump back under the
            // mouse.
            if (!seeker.getValueIsAdjusting()) {
              songPosition = (int)(microseconds / 1000L) + seekValue;
              if (!headless)
                seeker.setValue(songPosition);
            }
          }
        });
      }

      public void stateUpdated(BasicPlayerEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (!headless) {
              updateStateStuff();
            }
          }
        });
      }

      public void setController(BasicController controller) {
      }
    });
  }

  private void updateStateStuff() {
    // Reads the status from core rather than the local player, so in takeover mode the buttons
    // follow the remote player; Prev and Next are never disabled here.
    int status = core.getStatus();

    btnPause.setEnabled(status == BasicPlayer.PLAYING);
    btnResume.setEnabled(status == BasicPlayer.PAUSED);
    btnStop.setEnabled(status == BasicPlayer.PLAYING || status == BasicPlayer.PAUSED);

    // manualStop clears currentFile before stopping, so this branch runs only when playback ends
    // on its own; it resets the UI, then stopped() may start the next playlist song.
    if (status == BasicPlayer.STOPPED && currentFile != null) { // stopped of its own accord
      doStop();
      stopped();
    }
  }

  /**
   * Resets only the UI and currentFile; stopping the player is left to the caller.
   */
  private void doStop() {
    currentFile = null;
    seeker.setValue(0);
    seeker.setEnabled(false);
    updateLblPlaying();
  }

  private void makeControls() {
    // Starts at the saved volume, runs from 0 to maxVolume and steps by 5; every change goes
    // through updateVolume.
    volumeModel = new SpinnerNumberModel(ruaData.config.getVolume(), 0, maxVolume, 5);
    JSpinner volumeSpinner = new JSpinner(volumeModel);
    volumeModel.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        updateVolume();
      }
    });

    controls = new CenteredLine();

    controls.add(new JLabel("Volume:"));
    controls.add(volumeSpinner);
    controls.add(new JLabel("%  "));

    btnPause = new JButton("Pause");
    btnPause.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pause();
      }
    });
    btnResume = new JButton("Resume");
    btnResume.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        resume();
      }
    });
    btnPrev = new JButton("Prev");
    btnPrev.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        previous();
      }
    });
    btnNext = new JButton("Next");
    btnNext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        next();
      }
    });
    btnStop = new JButton("Stop");
    btnStop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        manualStop();
      }
    });

    controls.add(btnPause);
    controls.add(btnResume);
    controls.add(btnPrev);
    controls.add(btnNext);
    controls.add(btnStop);
  }

  /**
   * The volume is always saved to the config, but gain is applied only to an open stream; for
   * example 80 becomes 0.8 while playing or paused.
   */
  private void updateVolume() {
    try {
      int volume = getVolume();
      ruaData.config.setVolume(volume);

      int status = player.getStatus();
      if (status == BasicPlayer.PLAYING || status == BasicPlayer.PAUSED)
        player.setGain(volume * 0.01);
    } catch (Throwable e) { services.report(e); }
  }

  private void makeDropTarget() {
    new DropTarget(getContentPane(), new DropTargetAdapter(){
      @Override public void drop(final DropTargetDropEvent evt) {
        System.out.println("DropTarget: drop received");
        handleFileDrop(evt);
      }
    });
  }

  /**
   * The first file-list flavor found is accepted and only the first file in the list is played;
   * when no flavor matches or an exception occurs, the drop is rejected.
   */
  @SuppressWarnings("unchecked")
  private void handleFileDrop(DropTargetDropEvent evt) {
    try {
      Transferable tr = evt.getTransferable();
      DataFlavor[] flavors = tr.getTransferDataFlavors();
      for (DataFlavor flavor : flavors) {
	System.out.println("flavor: " + flavor);
	if (flavor.isFlavorJavaFileListType()) {
      evt.acceptDrop(evt.getDropAction());
      List<File> list = (List<File>) tr.getTransferData(flavor);

          // now play
          if (list.size() != 0) {
            File file = list.get(0);
            play(file);
          }
          evt.dropComplete(true);
          return;
	}
      }
      System.out.println("Unknown data flavors (" + flavors.length + ")");
    } catch (Throwable t) {
      Errors.add(t);
    }
    evt.rejectDrop();
  }

  /**
   * Each module receives the shared data and this controller before it joins the list handed to
   * the command panel.
   */
  public void loadModule(RuaModule module) {
    module.setRuaData(ruaData);
    module.setControl(this);
    modules.add(module);
  }

  public void escape() {
    commandPanel.escape();
  }

  protected void startServer() {
     // On failure the stack trace is printed and serverRunning stays false, which leaves
     // takeOverExistingPlayer allowed.
     try { new RuapServer(this).start(); serverRunning = true; } catch (Throwable e) { e.printStackTrace();}
  }

  public void play(File file) {
    if (file == null) return;
    // Leaving takeover mode first makes sure the file opens on the local player rather than the
    // remote one. It clears currentFile, so it comes before the new file is set.
    localizeCore();
    // The new file is recorded and the seek offset cleared, so progress counts from zero.
    currentFile = file;
    seekValue = 0;

    updateLblPlaying();

    try {
      ruaData.recentFiles.addFile(file.getPath());
      player.open(file);
      player.play();
      // Called after play() so that the status is PLAYING and the saved volume is applied to the
      // new stream.
      updateVolume();
    } catch (Throwable e) { Errors.add(e); }
  }

  /**
   * Does nothing unless in takeover mode; otherwise it drops the remote connection, builds a fresh
   * local core and clears the display.
   */
  private void localizeCore() {
    if (remotePlayerCore != null) {
      remotePlayerCore.closeConnection();
      remotePlayerCore = null;
      System.out.println("Now playing locally");
      makeLocalCore();
      currentFile = null;
      updateLblPlaying();
      updateStateStuff();
    }
  }

  private void updateLblPlaying() {
    String text = "Currently playing: " + (currentFile == null ? "Nothing" : currentFile.getPath());
    if (remotePlayerCore != null && experimental) text += " [takeover mode]";
    lblPlaying.setText(text);
    // The tooltip repeats the text, so long paths can still be read when the label cuts them off.
    lblPlaying.setToolTipText(lblPlaying.getText());
  }

  public int getVolume() {
    // The model was built from int values, so its value is an Integer.
    return (Integer) volumeModel.getValue();
  }

  public void setVolume(int volume) {
    // Out-of-range values are clamped: 200 becomes 140 and -5 becomes 0; the model's listener then
    // applies the value through updateVolume.
    volumeModel.setValue(Math.max(0, Math.min(maxVolume, volume)));
  }

  public void manualStop() {
    try {
      if (remotePlayerCore != null) {
        // first leave takeover mode
        localizeCore();
      }
      // doStop clears currentFile before the core stops, so the STOPPED event that follows does
      // not move on to the next song.
      doStop();
      core.stop();
    } catch (Throwable e) { services.report(e); }
  }

  public void pause() {
    try {
      // Delegated to core, so pause and resume act on the remote player in takeover mode.
      core.pause();
    } catch (Throwable e) { services.report(e); }
  }

  public void resume() {
    try {
      core.resume();
    } catch (Throwable e) { services.report(e); }
  }

  protected void makeBigPanel() {
    bigPanel = new JPanel(new LetterLayout(
      "M",
      "M",
      "P",
      "C",
      "S",
      "A"
    ));

    playlist = new PlaylistPanel(this, services);

    Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Playlist");
    playlist.setBorder(border);

    // Opens with the divider fraction saved by shutdown.
    splitPane = new ScalingSplitPane(JSplitPane.HORIZONTAL_SPLIT, ruaData.config.getMainWindowSplit());
    splitPane.setLeftComponent(commandPanel.thePanel);
    splitPane.setRightComponent(GUIUtil.withInset(playlist, 5, 10, 5, 5));

    bigPanel.add("M", splitPane);

    bigPanel.add("P", GUIUtil.withInset(lblPlaying, 0, 10, 0, 10));

    bigPanel.add("C", GUIUtil.withInset(controls, 0, 10, 0, 10));

    bigPanel.add("S", GUIUtil.withInset(GUIUtil.withLabel("Seek:", seeker), 0, 10, 0, 6));

    JLabel aboutLabel = GUIUtil.labelWithTooltip(getAboutLine());
    aboutLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    bigPanel.add("A", GUIUtil.withInset(aboutLabel, 0, 10, 5, 10));
  }

  /**
   * Advances only when the playlist has a next song; otherwise playback stays stopped.
   */
  public void stopped() {
    if (playlist.hasNextSong()) {
      playlist.selectNextSong();
      play(playlist.getCurrentSong());
    }
  }

  public void playPlaylist() {
    // With no song selected yet, the first call to selectNextSong picks one before playing.
    if (playlist.getCurrentSong() == null) playlist.selectNextSong();
    play(playlist.getCurrentSong());
  }

  /**
   * Saves the window bounds, the maximized flag and the divider fraction, then ends the JVM.
   */
  public void shutdown() {
    ruaData.config.setMainWindowBounds(getBounds(), getExtendedState() == MAXIMIZED_BOTH);
    ruaData.config.setMainWindowSplit((float) splitPane.getRelativeDividerLocation());
    System.exit(0);
  }

  public void previous() {
    // play ignores a null song, so stepping past either end of the list changes nothing audible.
    playlist.selectPreviousSong();
    play(playlist.getCurrentSong());
  }

  public void next() {
    playlist.selectNextSong();
    play(playlist.getCurrentSong());
  }

  public void addToPlaylistAndPlay(File file) {
    playlist.addAndSelect(Lizt.of(file));
    play(playlist.getCurrentSong());
  }

  public void addToPlaylist(File file) {
    playlist.addAndSelect(Lizt.of(file));
  }

  public void addToPlaylist(List<File> files) {
    playlist.addAndSelect(files);
  }

  public void loopCurrentSong() {
    if (playlist.getCurrentSong() != null) {
      // Any earlier loop on this song is removed first; the range is from the cursor to one past
      // it, so cursor 3 loops entries 3 to 4, as loopAll passes 0 to getLength.
      unloopCurrentSong();
      playlist.loop(playlist.getCursorIndex(), playlist.getCursorIndex() + 1);
    }
  }

  public void unloopCurrentSong() {
    if (playlist.getCurrentSong() != null)
      playlist.unloop(playlist.getCursorIndex(), playlist.getCursorIndex() + 1);
  }

  public int getSongDuration() {
    return songDuration;
  }

  public int getSongPosition() {
    return songPosition;
  }

  public String getCurrentSong() {
    // Returns an empty string rather than null when nothing is playing.
    return currentFile == null ? "" : currentFile.getAbsolutePath();
  }

  public int getStatus() {
    // Reports the local BasicPlayer's status even in takeover mode, unlike updateStateStuff, which
    // asks core.
    return player.getStatus();
  }

  public int getTakeoverCounter() {
    return takeoverCounter;
  }

  public void increaseTakeoverCounter() {
    ++takeoverCounter;
    System.out.println("New takeover!! Total count now: " + takeoverCounter);
  }

  public void savePlaylist(File file) {
    try {
      playlist.savePlaylist(file);
      message("Playlist saved as " + file.getPath());
    } catch (Throwable e) { services.report(e); }
  }

  public void loadPlaylist(File file) {
    try {
      playlist.loadPlaylist(file);
      message("Playlist loaded (" + file.getPath() + ")");
    } catch (Throwable e) { services.report(e); }
  }

  private void message(String s) {
    commandPanel.message(s);
  }

  public RuaData getRuaData() {
    return ruaData;
  }

  public static void main(String[] args) {
    new Ruap02().start();
  }

  public void start() {
    Errors.setPopup(true);
    Prophecy.initUI();
    Prophecy.switchToEnglish();
    init();
    setVisible(true);
  }

  public void dup() {

    // Inserts the current song again right after the cursor, so it plays twice in a row.
    File currentSong = playlist.getCurrentSong();

    if (currentSong != null) {
      playlist.add(currentSong, playlist.getCursorIndex() + 1);
    }

  }

  /**
   * Disposes the window without exiting, so the player keeps running; the headless flag stops the
   * callbacks from updating the UI.
   */
  public void convertToHeadless() {
    if (headless) return;
    headless = true;
    dispose();
  }

  public void takeOverExistingPlayer() {
    try {
      if (serverRunning) return; // we are the running player ourselves

      // Connects to the local socket at RuapServer.serverPort, sends the headless command and
      // requires an OK before switching to the remote core.
      ObjectURL url = new ObjectURL(ObjectURL.fixURL("socket[" + RuapServer.serverPort + "]"));
      SocketHandler socketHandler = new Contacter(url).callJ();
      socketHandler.println(new Tree("headless"));
      socketHandler.expectOK();
      remotePlayerCore = new RemotePlayerCore(socketHandler);
      // From here on, pause, resume, stop and status all go to the remote player.
      core = remotePlayerCore;

      int duration = remotePlayerCore.getSongDuration();
      seeker.setMaximum(duration);
      String song = remotePlayerCore.getCurrentSong();
      currentFile = song != null ? new File(song) : null;
      updateLblPlaying();
      updateStateStuff();

      // Runs every 1000 ms: it stops its own timer once localizeCore has dropped the remote core,
      // and shuts this window down when the remote player reports another takeover.
      Runnable update = new Runnable() {
        public void run() {
          if (remotePlayerCore == null) remoteCoreUpdater.stop();
          else {
            RegularUpdate update = remotePlayerCore.getRegularUpdate();
            seeker.setValue(update.songPosition);
            if (update.anotherTakeover) shutdown();
          }
        }
      };

      remoteCoreUpdater = new SwingTimerHelper(update, 1000);
      remoteCoreUpdater.installOn(seeker);
    } catch (Throwable e) { e.printStackTrace(); }
  }

  public void loopAll() {
    // Loops the whole list, from index 0 to its length.
    playlist.loop(0, playlist.getLength());
  }

  protected void loadModules() {
    // Each module is bound to this controller through loadModule and added in the order written.
    loadModule(new PlayModule());
    loadModule(new ControlModule());
    loadModule(new StandardDirsModule());
    loadModule(new BrowseModule());
    loadModule(new YoutubeModule());
    loadModule(new PlaylistModule());
    loadModule(new GeekyModule());
  }

  public String getAboutLine() {
    return "R:U:A:P by Jane Doe. v5 (June 2nd 2011)";
  }
}
