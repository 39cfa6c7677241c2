package com.alrolin.JIRC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Test helper: an IRC server's side on a loopback port chosen at run time, for one client. */
public class FakeServer implements AutoCloseable {
	private final ServerSocket serverSocket;
	private Socket socket;
	private BufferedReader in;
	private OutputStream out;

	public FakeServer() throws IOException {
		serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		serverSocket.setSoTimeout(10000);
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** Takes the client's connection; call it after the client has connected. */
	public void accept() throws IOException {
		socket = serverSocket.accept();
		socket.setSoTimeout(10000);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		out = socket.getOutputStream();
	}

	/** The next line the client sent, with runs of spaces taken as one and no trailing spaces. */
	public String line() throws IOException {
		String line = in.readLine();
		return line == null ? null : line.replaceAll(" +", " ").trim();
	}

	/** Skips the client's lines until one that starts with the given text, and returns it. */
	public String lineStartingWith(String start) throws IOException {
		String line = line();
		while (line != null && !line.startsWith(start))
			line = line();
		return line;
	}

	/** Sends the lines, each ended by CRLF, in one write. */
	public void send(String... lines) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String line : lines)
			sb.append(line).append("\r\n");
		out.write(sb.toString().getBytes("UTF-8"));
		out.flush();
	}

	/** Sends raw bytes, so a line can be cut across two reads. */
	public void sendRaw(String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
		out.flush();
	}

	/** Drops the connection with a reset, so the client's next write fails. */
	public void reset() throws IOException {
		socket.setSoLinger(true, 0);
		socket.close();
	}

	public void close() throws IOException {
		if (socket != null)
			socket.close();
		serverSocket.close();
	}
}
