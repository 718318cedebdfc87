/*
 * Builds a Swing window that takes a YouTube watch URL, fetches the watch page, lists the video
 * formats found in it, downloads the chosen one to disk and converts it to MP3 with an external
 * ffmpeg process. Enter in the URL field calls loadURL, whose DownloadWorker reads the page into
 * memory and passes it to processInfo. processInfo builds the format form, whose Download button
 * calls downloadVideo. downloadVideo's worker writes a ".part" file, renames it when finished and
 * hands it to convert and a ConversionWorker. The worker field is shared state: while it is
 * non-null, new page loads and downloads are refused.
 */
package ruap.exp.ruap03.modules.youtube;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import prophecy.common.Flag;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.Sheet;

import rua.exp.rua01.RuapControl;

import ruap.db.RuaData;
import ruap.exp.youtube.FoundVideo;
import ruap.exp.youtube.YoutubeDownloader;
import ruap.exp.youtube.YoutubeFormat;
import ruap.exp.youtube.YoutubeFormats;

public class YoutubeDownloadDialog extends ProphecyFrame {
	public JTextField tfURL;
	public Sheet sheet;
	/**
	 * Sheet state right after the URL field was added; restoring it drops every row that loading
	 * and format selection appended below.
	 */
	public Sheet.Snapshot snapshot;
	private JLabel lblLoadingStatus;
	/**
	 * The running DownloadWorker or null; set by the worker's constructor, cleared by its done, by
	 * the stop button and by closing the window. Conversion workers never use it.
	 */
	private DownloadWorker worker;
	private RuaData ruaData;
	private RuapControl control;

	class DownloadWorker extends SwingWorker<Object, String> {
		String url;
		OutputStream outputStream;
		/**
		 * cancel is raised on the event thread by stop or close; error is raised when
		 * doInBackground throws, so subclasses' done can tell the three endings apart.
		 */
		Flag cancel = new Flag();
		Flag error = new Flag();

		DownloadWorker(String url, OutputStream outputStream) {
			this.url = url;
			this.outputStream = outputStream;
			// Registering here, before execute, means a second click on the event thread already
			// sees a non-null worker.
			worker = this;
		}
		@Override
		protected Object doInBackground() throws Exception {
			try {
				publish("Downloading...");

				URL theUrl = new URL(url);

				URLConnection connection = theUrl.openConnection();
				// getContentLength gives -1 when the server sends no length, which is why the "(of
				// ... MB)" part is added only for a positive size.
				int size = connection.getContentLength();

				InputStream stream = connection.getInputStream();
				byte[] buf = new byte[100000];

				long total = 0;

				// The flag is checked again after the blocking read so that bytes arriving after a
				// cancel are not written. A read of -1 at end of stream ends the loop normally.
				while (!cancel.isUp()) {
					int len = stream.read(buf);
					if (cancel.isUp())
						break;
					if (len <= 0)
						break;
					outputStream.write(buf, 0, len);
					total += len;
					// One decimal of megabytes, e.g. 2,621,440 bytes read gives "2.5 MB read".
					String mbRead = StringUtil.formatDouble(total / 1024.0
							/ 1024.0, 1);
					String mbTotal = StringUtil.formatDouble(size / 1024.0
							/ 1024.0, 1);
					String text = "Downloading... " + mbRead + " MB read";
					if (size > 0)
						text += " (of " + mbTotal + " MB)";
					publish(text);
				}
			} catch (Throwable e) {
				error.raise();
				handleError(e);
			}
			return null;
		}

		/**
		 * Published texts arrive batched on the event thread; only the newest one is shown.
		 */
		protected void process(List<String> chunks) {
			if (chunks.size() > 0) {
				lblLoadingStatus.setText(chunks.get(chunks.size() - 1));
			}
		}

		protected void done() {
			// Runs on cancel, error or success alike, so the output stream is always closed here.
			// A stopped worker may end after a new one has started; that one stays the worker.
			if (worker == this)
				worker = null;
			try {
				outputStream.close();
				lblLoadingStatus.setText(" ");
			} catch (Throwable e) {
				handleError(e);
			}
		}
	}

	public YoutubeDownloadDialog(RuapControl control) {
		this.control = control;
		this.ruaData = control.getRuaData();
		setTitle("YouTube downloader - R:U:A:P");
		setSize(500, 500);

		sheet = new Sheet();
		sheet.addBlueHeading("Please enter YouTube URL:");

		// The URL the user last loaded is kept in the config and offered again.
		String url = ruaData.config.getLastYouTubeURL();
		if (url == null)
			url = "http://www.youtube.com/watch?v=NKhvFcB-dWU";
		tfURL = new JTextField(url);
		sheet.addComponent(tfURL);

		snapshot = sheet.snapshot();

		tfURL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadURL();
			}
		});

		lblLoadingStatus = new JLabel(" ", SwingConstants.CENTER);
		lblLoadingStatus
				.setFont(lblLoadingStatus.getFont().deriveFont(15f));
		getContentPane().setLayout(new LetterLayout("S", "S", "L"));
		getContentPane().add("S", sheet.getScrollPane());
		getContentPane().add("L", lblLoadingStatus);

		GUIUtil.centerOnScreen(this);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closingWindow();
			}
		});

	}

	/**
	 * Also reached from the Done button, because dispose does not fire windowClosing. Deleting
	 * both files of every download removes cached videos as well as partial ones.
	 */
	private void closingWindow() {
		if (worker != null) {
			worker.cancel.raise();
			worker = null;
		}
		for (File tempFile : tempFiles) {
			try {
				tempFile.delete();
			} catch (Throwable e) {
				// ignore
			}
		}
	}

	private void loadURL() {
		try {
			// Only one page load or video download at a time.
			if (worker != null)
				return;
			// Clears the result of any earlier load before showing new status.
			snapshot.restore();
			sheet.addLabel("Downloading info...");
			String rawURL = tfURL.getText();

			final String urlText = cleanVideoURL(rawURL);
			if (urlText == null) {
				sheet.addLabel("This is not a valid URL!");
				return;
			}

			// save url for next time
			ruaData.config.setLastYouTubeURL(rawURL);

			final ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// super.done closes the buffer and clears worker first; a cancelled load shows
			// nothing, otherwise the page text is parsed.
			DownloadWorker downloadWorker = new DownloadWorker(urlText, baos) {
				protected void done() {
					super.done();
					if (!cancel.isUp()) {
						snapshot.restore();
						processInfo(urlText, baos.toString());
					}
				};
			};
			downloadWorker.execute();

		} catch (Throwable e) {
			handleError(e);
		}
	}

	private String cleanVideoURL(String urlText) throws MalformedURLException {
		URL url = new URL(urlText);

		String videoID = getVideoID(url);
		if (videoID == null) // not a video
			return null;
		return "http://www.youtube.com/watch?v=" + URLEncoder.encode(videoID);
	}

	private void processInfo(final String urlText, final String html) {
		try {
			URL url = new URL(urlText);
			final String videoID = getVideoID(url);

			YoutubeDownloader downloader = new YoutubeDownloader();
			downloader.parseHtml(html);

			if (downloader.foundVideos.isEmpty()) {
				sheet.addLabel("No videos found!");
			} else {
				ButtonGroup group = new ButtonGroup();
				String title = downloader.title == null ? "?"
						: downloader.title;
				sheet.addLeftAlignedLabel("<html>Video found: <b>" + title
						+ "</b></html>");
				sheet.addLeftAlignedLabel("Please select a format:");
				final List<JRadioButton> radioButtons = new ArrayList<JRadioButton>();
				final List<FoundVideo> videos = new ArrayList<FoundVideo>(
						downloader.foundVideos);
				// Radio button i is built from videos.get(i) and the Download handler relies on
				// that matching order.
				Collections.reverse(videos);
				for (FoundVideo video : videos) {
					YoutubeFormat format = YoutubeFormats
							.getFormat(video.formatID);
					String text = format != null ? (format.name + " ." + format.extension)
							: video.formatID + " (unknown format)";
					JRadioButton rb = new JRadioButton(text);
					group.add(rb);
					radioButtons.add(rb);
					sheet.addComponent(rb);
				}

				// The list is non-empty here, so the first button always exists.
				radioButtons.get(0).setSelected(true);

				// make a good suggestion for the target filename

				String dir = ruaData.config.getRecentlyBrowsedDir();
				// E.g. title "Foo: Bar!" gives "Foo Bar.mp3"; with no title, "youtube_" plus the
				// video ID is used.
				String mp3suggestion = (downloader.title == null ? "youtube_"
						+ videoID : titleToFileName(downloader.title))
						+ ".mp3";
				String mp3fileSuggestion = new File(
						dir == null ? "" : dir, mp3suggestion)
						.getAbsolutePath();
				final JTextField tfFile = new JTextField(mp3fileSuggestion);

				// the download button
				final JButton btnDownload = new JButton("Download");
				final JButton btnCancel = new JButton("Stop download");
				btnCancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Clearing worker at once lets a new download start; the old worker's done
						// will not clear the newer one.
						if (worker != null) {
							worker.cancel.raise();
							worker = null;
							btnCancel.setEnabled(false);
							btnDownload.setEnabled(true);
						}
					}
				});
				btnCancel.setEnabled(false);

				btnDownload.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						try {
							// do check again (who knows, user may hit the
							// button twice)
							if (worker != null)
								return;

							FoundVideo video = null;
							// A ButtonGroup allows at most one selection, so the loop yields that
							// index or leaves video null.
							for (int i = 0; i < radioButtons.size(); i++) {
								if (radioButtons.get(i).isSelected()) {
									video = videos.get(i);
								}
							}

							if (video != null) {
								btnCancel.setEnabled(true);
								btnDownload.setEnabled(false);
								if (tfFile.getText().length() != 0) {
									downloadVideo(videoID, video, tfFile
											.getText(), btnCancel, btnDownload);
								}
							}
						} catch (Throwable e) {
							btnCancel.setEnabled(false);
							btnDownload.setEnabled(true);
							handleError(e);
						}
					}
				});

				sheet.addComponent(GUIUtil.withLabel("Destination file:",
						tfFile));

				sheet.addLeftAlignedLabel("Target format: MP3 128k/s");
				JPanel panel = new JPanel(new LetterLayout("12"));
				panel.add("1", btnDownload);
				panel.add("2", btnCancel);

				sheet.addComponent(panel);

				btnDownload.requestFocus();
			}

		} catch (Throwable e) {
			handleError(e);
		}
	}

	/**
	 * Keeps letters, digits, hyphens, dots and spaces, e.g. "AC/DC - T.N.T." becomes "ACDC -
	 * T.N.T.".
	 */
	private String titleToFileName(String title) {
		// remove all funny characters
		return Pattern.compile("[^a-zA-Z0-9\\-. ]").matcher(title)
				.replaceAll("");
	}

	/**
	 * Splits the query on "&" and then "=", e.g. "a=1&v=xyz" returns "xyz"; the first "v" key
	 * wins.
	 */
	private String getVideoID(URL url) {
		// no query part means no video ID
		if (url.getQuery() == null)
			return null;
		for (String s : url.getQuery().split("&")) {
			String[] kv = s.split("=");
			if (kv[0].equals("v")) {
				return URLDecoder.decode(kv[1]);
			}
		}
		return null;
	}

	/**
	 * Output goes both to standard error and to a label appended to the sheet.
	 */
	private void handleError(Throwable e) {
		e.printStackTrace();
		sheet.addLabel("Error: " + e);
	}

	/**
	 * Every video and ".part" file this window has used, deleted when the window closes.
	 */
	List<File> tempFiles = new ArrayList<File>();

	private void downloadVideo(final String videoID,
			final FoundVideo video, final String mp3file,
			final JButton btnCancel, final JButton btnDownload) throws FileNotFoundException {
		if (worker != null)
			return;
		YoutubeFormat format = YoutubeFormats.getFormat(video.formatID);

		// A destination without a directory is taken in the working directory, as ffmpeg takes it.
		File dir = new File(mp3file).getAbsoluteFile().getParentFile();
		// Remembered so the next file suggestion starts in this folder.
		ruaData.config.setRecentlyBrowsedDir(dir.getAbsolutePath());

		// Caching: Does the video file already exist?

		// An unknown format has no extension; ffmpeg finds the format from the contents.
		final File videoFile = new File(dir, "youtube_" + videoID + "."
				+ video.formatID + (format != null ? "." + format.extension : ""));
		final File videoPartFile = new File(dir, videoFile.getName() + ".part");
		tempFiles.add(videoFile);
		tempFiles.add(videoPartFile);

		// The part file is renamed only after a complete download, so an existing video file is
		// reused without downloading.
		if (!videoFile.isFile()) {
			FileOutputStream fos = new FileOutputStream(videoPartFile);
			DownloadWorker downloadWorker = new DownloadWorker(video.url, fos) {
				protected void done() {
					super.done();
					// A cancelled download does nothing here because the stop handler has already
					// reset the buttons.
					if (!cancel.isUp() && !error.isUp()) {
						btnCancel.setEnabled(false);
						// The old file is removed first, since renameTo may fail when the target
						// exists.
						videoFile.delete();
						videoPartFile.renameTo(videoFile);
						convert(video, videoFile.getPath(), mp3file);
					} else if (!cancel.isUp()) {
						// After an error the download can be tried again.
						btnCancel.setEnabled(false);
						btnDownload.setEnabled(true);
					}
				};
			};
			downloadWorker.execute();
		} else {
			btnCancel.setEnabled(false);
			convert(video, videoFile.getPath(), mp3file);
		}
	}

	/**
	 * Runs on the event thread; the worker does the ffmpeg run in the background.
	 */
	private void convert(FoundVideo video, String videoFile, String file) {
		lblLoadingStatus.setText("Converting...");
		new ConversionWorker(videoFile, file).execute();
	}

	private class ConversionWorker extends SwingWorker<Object, String> {
		private String videoFile;
		private String file;
		/**
		 * Taken when conversion starts, so done can roll the sheet back to the download form
		 * before adding result buttons.
		 */
		Sheet.Snapshot snapshot;

		public ConversionWorker(String videoFile, String file) {
			this.videoFile = videoFile;
			this.file = file;

			this.snapshot = sheet.snapshot();

		}

		protected Object doInBackground() throws Exception {
			try {
				// Removing an old target makes the existence check after ffmpeg reflect only this
				// run.
				new File(file).delete();

				Process process;
				String operatingSystem = System.getProperty("os.name");
				boolean windows = operatingSystem.indexOf("Windows") >= 0;

				if (windows) {

					String cmd = "native\\ffmpeg -i \"" + videoFile
							+ "\" -ab 128k -y \"" + file + "\"";
					System.out.println(cmd);
	
					// The relative path "native\ffmpeg" is resolved against the working directory.
					process = Runtime.getRuntime().exec(cmd);

				} else {
					// The array form passes each path as one argument and finds ffmpeg on the
					// PATH.
					String[] cmd = new String[]{"ffmpeg",
							"-i",
							videoFile,
							"-ab",
							"128k",
							"-y",
							file};
					process = Runtime.getRuntime().exec(
							cmd);
				}

				// ffmpeg reports on standard error; reading it to the end keeps the pipe from
				// filling and stalling the process. readLine also splits on carriage returns, so
				// each "size=" progress update becomes its own line.
				InputStream stream = process.getErrorStream();
				DataInputStream dis = new DataInputStream(stream);
				while (true) {
					String line = dis.readLine();
					if (line == null)
						break;
					System.out.println("> " + line);
					if (line.startsWith("size=")) {
						publish(line);
					}
				}
				process.waitFor();

				// Success is judged by whether the MP3 exists, not by ffmpeg's exit code.
				if (new File(file).exists()) {
					String mp3size = StringUtil.formatDouble(new File(file)
							.length() / 1024.0 / 1024.0, 1);
					publish("All done! " + file + " saved (" + mp3size + " MB)");
				} else {
					publish("Sorry, there was a problem during conversion to mp3 (ffmpeg not installed?)");
				}
			} catch (Throwable e) {
				handleError(e);
			}
			return null;
		}

		private String escapeUnixFileName(String file) {
			return StringUtil.replace(" ", "\\ ", file);
		}

		protected void process(List<String> chunks) {
			if (chunks.size() > 0) {
				lblLoadingStatus.setText("Converting... "
						+ chunks.get(chunks.size() - 1));
			}
		}

		/**
		 * The play, playlist and Done buttons appear only when the MP3 was written.
		 */
		protected void done() {
			snapshot.restore();
			if (new File(file).exists()) {
				final JButton btnPlay = new JButton("Play song now!");
				btnPlay.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						control.addToPlaylistAndPlay(new File(file));
					}

				});
				final JButton btnAddToPlayList = new JButton(
						"Add to playlist");
				btnAddToPlayList.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						control.addToPlaylist(new File(file));
					}

				});

				final JButton btnDone = new JButton("Done");
				btnDone.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						closingWindow();
						YoutubeDownloadDialog.this.dispose();
					}
				});

				JPanel panel = new JPanel(new LetterLayout("123"));
				panel.add("1", btnPlay);
				panel.add("2", btnAddToPlayList);
				panel.add("3", btnDone);
				sheet.addComponent(panel);

				btnPlay.requestFocus();
			}
		}
	}
}
