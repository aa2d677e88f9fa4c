package rcmd;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

class SocketRcmd {

    public SocketRcmd(Rcmd caller, 
		      InetAddress address, 
		      int remote_port, 
		      boolean privileged) 
	throws IOException, BindException, UnknownHostException, NoPrivilegedPortsException {

        this.caller = caller;
        this.address = address;

	caller.setState(Rcmd.CONNECTING);

	if (!privileged) {
	    socket = new Socket(address, remote_port);
	} else {
	    socket = Rcmd.getPrivilegedSocket(address, remote_port);
	}
	stdin = socket.getOutputStream();
	stdout = socket.getInputStream();

	try {
	    if (!privileged) {
		stderr_socket = new ServerSocket(0);
	    } else {
		stderr_socket = Rcmd.getPrivilegedServerSocket(0);
	    }
	} catch (IOException | NoPrivilegedPortsException e) {
	    socket.close();
	    throw e;
	}
	// The listener starts and blocks in accept before its port is queued. The port is sent only
	// when transmit() flushes the buffer.
	stderr_server = new StderrServerThread(caller, stderr_socket); 
	
	// Write stderr port number to the socket
	
	writeString(Integer.toString(stderr_socket.getLocalPort()));
    }
    
    private ASCIIByteArrayOutputStream bs = new ASCIIByteArrayOutputStream(); 
    private Socket socket;
    private ServerSocket stderr_socket;
    private OutputStream stdin;
    private InputStream stdout;
    private OutputListenThread stdout_thread;
    private StderrServerThread stderr_server;
    private Rcmd caller;
    private InetAddress address;

    
    /**
     * Only buffers the string plus a zero terminator. Nothing reaches the socket until transmit().
     */
    public void writeString(String s) {
	bs.writeString(s);
	bs.write(0);
    }
    
    
    public boolean transmit() {

	int status = 0;
	
	try {
	    bs.writeTo(stdin);
	} catch (IOException e) {
	    caller.setError(e);
	    return false;
	}
		
	try {
	    // One status byte: 0 accepts the command and starts the stdout listener. Any other value,
	    // including -1 at end of stream, leads to reading an error string.
	    status = stdout.read();
	} catch (IOException e) {
	    caller.setError(e);
	    return false;
	}

	if (status == 0) { 
	    stdout_thread = new OutputListenThread(caller, stdout);
	    caller.setState(Rcmd.CONNECTED);
	    return true;
	}
   
        String error = null;

	try {
	    error = readString(stdout);
	} catch (IOException e) {
	    caller.setError(e);
	    return false;
	}

	RcmdException e = caller.matchRcmdError(error);
	
	if (e == null) 
	    e = new UnknownErrorException(error);

	caller.setError(e);
	return false;
    }


    // Wait for the stdout and stderr threads to finish.

    public synchronized void waitForThreads() throws InterruptedException {
	// Clearing each field makes a repeated call return at once.
	if (stdout_thread != null) {
	    stdout_thread.join();
	    stdout_thread = null;
	} else {
	    // transmit() failed, so the remote host may never connect back to the stderr port.
	    close(stderr_socket);
	}
	if (stderr_server != null) {
	    stderr_server.join();
	    stderr_server = null;
	}
	close(socket);
    }

    private static void close(Closeable c) {
	try {
	    c.close();
	} catch (IOException e) {
	}
    }

    
    // Reads a string terminated by 0x00 or by end of stream, and ignoring 0x0A. 
    // Returns the result as a string. 

    protected String readString(InputStream in) throws IOException {

	// Strings longer than 1024 bytes, including the terminator, throw IOException.
	byte[] read_buf = new byte[1024];
	int read_len = read_buf.length;
	int offset = 0;
	int data_len = 0;
	int len;

	// Read data until data_len > 0 and a terminating zero or end of
	// stream is reached; end of stream before any byte throws.
	
	do {
	    if (read_len == 0) {
		throw new IOException("String exceeds " + read_buf.length + " bytes");
	    }

	    // Stops only when the data so far ends in a zero byte. A zero inside a chunk does not end
	    // it.
	    len = in.read(read_buf, offset, read_len);
	    
	    if (len > 0) {
		data_len += len;
		offset += len;
		read_len -= len;
	    } else if (len < 0) {
		if (data_len == 0)
		    throw new EOFException();
		break;
	    }
	    
	} while ((data_len == 0) || (read_buf[data_len-1] != 0)); 
        
	// Discount the zero and ignore all zero's 
	
	while ((data_len != 0) && 
	       (read_buf[data_len-1] == 0)) 
	    data_len--;

	// Discount ignored characters

	while ((data_len != 0) && 
	       (read_buf[data_len-1] == 10)) // 0A = newline 
	    data_len--;

	// With trailing zeros and then newlines dropped, "err\n\0" gives "err". Each byte becomes one
	// char.
	return new String(read_buf, 0, 0, data_len);

    }
    
}
