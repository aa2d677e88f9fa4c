/*
 * Stand-in for the analysis tool's server, which is this product's own program and not among
 * these files. It does only what Comm and the dialogs ask of it, on this machine's files: it
 * prints "server socket = <port>" for its admin socket, answers one "get" there with a data
 * port, and on that data connection lists directories for the file selection dialogs and takes
 * registrations. It exits when the data connection closes.
 *
 * Run as: java GpaServer.java [-private] [args]
 */
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.List;

public class GpaServer {
	static final int SEND_REGISTRATION = 2;
	static final int GET_FILE_SELECT_CMD = 3;
	static final int FAILURE_REPLY = 21;
	static final int FILE_SELECT_DATA = 24;
	static final int ENOENT = 2;
	static final int EACCES = 13;
	static final int ENOTDIR = 20;

	public static void main(String[] args) throws IOException {
		ServerSocket admin = new ServerSocket(0);
		System.out.println("server socket = " + admin.getLocalPort());
		System.out.flush();
		Socket admin_connection = admin.accept();
		BufferedReader request = new BufferedReader(new InputStreamReader(admin_connection.getInputStream()));
		if (!"get".equals(request.readLine())) {
			return;
		}
		ServerSocket data = new ServerSocket(0);
		admin_connection.getOutputStream().write((data.getLocalPort() + "\0").getBytes());
		admin_connection.close();
		Socket connection = data.accept();
		serve(new DataInputStream(new BufferedInputStream(connection.getInputStream())),
			new DataOutputStream(connection.getOutputStream()));
	}

	/*
	 * Answers packets until the client closes the connection. Each reply carries the sequence
	 * of its request.
	 */
	static void serve(DataInputStream in, DataOutputStream out) throws IOException {
		while (true) {
			int opcode, sequence;
			byte[] payload;
			try {
				opcode = in.readByte();
				sequence = in.readByte();
				payload = new byte[Math.max(in.readUnsignedShort() - 1, 0) * 4];
				in.readFully(payload);
			} catch (EOFException e) {
				return;
			}
			DataInputStream fields = new DataInputStream(new ByteArrayInputStream(payload));
			if (opcode == GET_FILE_SELECT_CMD) {
				out.write(listFiles(sequence, readString(fields)));
			} else if (opcode == SEND_REGISTRATION) {
				if (fields.readByte() == 1) {
					System.out.println("registration received: name " + readString(fields) + ", email "
						+ readString(fields) + ", system " + readString(fields));
				} else {
					System.out.println("registration deferred");
				}
				System.out.flush();
			}
		}
	}

	/*
	 * spec is dir/pattern, or a pattern alone for the working directory. The reply names the
	 * directory's subdirectories, "." and ".." among them, and its files that match the pattern.
	 */
	static byte[] listFiles(int sequence, String spec) throws IOException {
		int slash = spec.lastIndexOf('/');
		String dir = slash > 0 ? spec.substring(0, slash) : slash == 0 ? "/" : System.getProperty("user.dir");
		PathMatcher pattern = FileSystems.getDefault().getPathMatcher("glob:" + spec.substring(slash + 1));
		File[] entries = new File(dir).listFiles();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream fields = new DataOutputStream(body);
		if (entries == null) {
			fields.writeInt(!new File(dir).exists() ? ENOENT : new File(dir).isDirectory() ? EACCES : ENOTDIR);
			return packet(FAILURE_REPLY, sequence, body);
		}
		List<String> dirs = new ArrayList<>(List.of(".", ".."));
		List<String> files = new ArrayList<>();
		for (File entry : entries) {
			if (entry.isDirectory()) {
				dirs.add(entry.getName());
			} else if (pattern.matches(Path.of(entry.getName()))) {
				files.add(entry.getName());
			}
		}
		fields.writeShort(dirs.size());
		fields.writeShort(files.size());
		writeString(fields, dir);
		for (String name : dirs) {
			writeString(fields, name);
		}
		for (String name : files) {
			writeString(fields, name);
		}
		return packet(FILE_SELECT_DATA, sequence, body);
	}

	/*
	 * Opcode, sequence, big-endian length in 4-byte words counting this header, then the body
	 * padded with zeros to 4 bytes.
	 */
	static byte[] packet(int opcode, int sequence, ByteArrayOutputStream body) {
		while (body.size() % 4 != 0) {
			body.write(0);
		}
		int words = body.size() / 4 + 1;
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		packet.write(opcode);
		packet.write(sequence);
		packet.write(words >> 8);
		packet.write(words);
		packet.writeBytes(body.toByteArray());
		return packet.toByteArray();
	}

	static String readString(DataInputStream in) throws IOException {
		byte[] bytes = new byte[in.readUnsignedByte()];
		in.readFully(bytes);
		return new String(bytes);
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeByte(s.length());
		out.writeBytes(s);
	}
}
