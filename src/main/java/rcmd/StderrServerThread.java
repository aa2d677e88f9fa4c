package rcmd;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

// A simple daemon thread for handling standard error 
// outputs 

class StderrServerThread extends Thread {

    private ServerSocket server_socket; 
    private ListenThread stderr_listen_thread; 
    private Rcmd shell;

    public StderrServerThread(Rcmd shell, ServerSocket server_socket) {

        this.shell = shell;
	this.server_socket = server_socket;
	
	// As a daemon, a pending accept does not keep the JVM alive. Listening begins as soon as the
	// thread is built.
	setDaemon(true);
	start();
    }

    public void run() { 
	
	Socket socket = null;

	if (server_socket == null)
	    return;

	try {
	    socket = server_socket.accept();
	    
	    // Listen for error output on the accepted connection

	    stderr_listen_thread = new ErrorListenThread(shell, socket.getInputStream());
	    
	} catch (IOException e) {
	    shell.setError(e);
	} finally {	// Close the socket and join the thread
	    // The listener is joined before the socket closes, so stderr is read to the end. Only one
	    // connection is ever accepted, so the server socket closes first.
	    try {
		server_socket.close();
		if (stderr_listen_thread != null) {
		    stderr_listen_thread.join();
		    stderr_listen_thread = null;
		}
		if (socket != null) {
		    socket.close();
		    socket = null;
		}
	    } catch (IOException e) {
		shell.setError(e);
	    } catch (InterruptedException e) {

	    }
	}
    }
}
