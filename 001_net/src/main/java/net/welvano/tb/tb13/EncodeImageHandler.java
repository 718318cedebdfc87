/*
 * Serves /encodeimage. It downloads the image named by the imageurl query parameter, scales it to
 * the requested width and returns its Lua encoding from ImageToLua as plain text. Redirects are
 * followed by hand, so every hop passes checkRemoteURL before a connection is opened to it.
 */
package net.welvano.tb.tb13;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import net.welvano.tb.tb11.HttpUtil;

import prophecy.common.image.ImageProcessing;
import prophecy.common.image.RGBImage;

public class EncodeImageHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = HttpUtil.parseQuery(exchange);
		String imageURL = params.get("imageurl");
		String pWidth = params.get("width");
		RGBImage image = loadImage(imageURL);
		int width;
		if (pWidth == null || pWidth.length() == 0) {
			width = image.getWidth();
		} else {
			width = Integer.parseInt(pWidth);
		}
		// Keeps the aspect ratio and rounds down: an 800x600 image asked for width 200 gets height
		// 600*200/800 = 150. Without a width parameter the image keeps its size.
		int height = (int) ((double) image.getHeight() * width / image.getWidth());
		image = ImageProcessing.resize(image, width, height);
		String lua = ImageToLua.convert(image);
		HttpUtil.sendTextPlain(exchange, lua);
	}
	
	private RGBImage loadImage(String imageURL) throws IOException {
		URL url = new URL(imageURL);
		for (int redirects = 0; ; redirects++) {
			checkRemoteURL(url);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Automatic following is off so that each Location can be checked. Relative locations
			// resolve against the current URL. The counter allows 20 redirects, and a 21st 3xx
			// response throws.
			connection.setInstanceFollowRedirects(false);
			int code = connection.getResponseCode();
			String location = connection.getHeaderField("Location");
			if (code >= 300 && code < 400 && location != null) {
				connection.disconnect();
				if (redirects >= 20)
					throw new IOException("Too many redirects: " + imageURL);
				url = new URL(url, location);
				continue;
			}
			InputStream inputStream = connection.getInputStream();
			try {
				BufferedImage bufferedImage = ImageIO.read(inputStream);
				return new RGBImage(bufferedImage);
			} finally {
				inputStream.close();
			}
		}
	}

	/**
	 * Accepts only http and https. Rejects the host if any address it resolves to is loopback,
	 * site-local, link-local, wildcard or multicast.
	 */
	private void checkRemoteURL(URL url) throws IOException {
		String protocol = url.getProtocol();
		if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol))
			throw new IOException("Unsupported URL scheme: " + url);
		for (InetAddress address : InetAddress.getAllByName(url.getHost())) {
			if (address.isLoopbackAddress() || address.isSiteLocalAddress()
					|| address.isLinkLocalAddress() || address.isAnyLocalAddress()
					|| address.isMulticastAddress())
				throw new IOException("Host not allowed: " + url);
		}
	}

}
