// Stand-in for the remote text pages that the parts read over HTTPS (version, news, and part 2's
// chest contents): serves the files of a folder at their paths (/raw/version is
// <folder>/raw/version) on 127.0.0.1 port 443, with the certificate of the key store that
// javax.net.ssl.keyStore names (stubs/pages.p12).
package stubhost;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class PageServer {
	private PageServer() {
	}

	public static void main(String[] args) throws Exception {
		start(new File(args[0]));
		System.out.println("Serving " + args[0] + " at https://127.0.0.1:443");
	}

	/** Starts serving the folder; stop(0) on the result ends it. */
	public static HttpsServer start(File folder) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		String root = folder.getCanonicalPath() + File.separator;
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			boolean found = file.isFile() && file.getCanonicalPath().startsWith(root);
			byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
