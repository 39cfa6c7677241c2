package com.alrolin.JIRC;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/** Maneja la conexión con IRC mediante el uso de Sockets. */
public class IRCConnection {
    /** Socket por el que se comunican el cliente y el servidor. */
    private Socket socket;
    /** Canal de entrada por el que se reciben los mensajes del servidor al cliente.  */
    private PushbackInputStream input;
    /** Canal de salida por el que se envían los mensajes del cliente al servidor. */
    private OutputStream output;

    /** Crea una conexión con un servidor.
      * @param server El servidor con el que conectarse.
      * @param port El puerto del servidor. */
    protected IRCConnection(String server,int port) throws IOException {
        // The Socket constructor connects at once. A host or port that cannot be reached throws
        // IOException here, and connect() turns that into false.
        this.socket = new Socket(server,port);
        // Reads wait at most 1 ms, so read() can look for the end of the stream without blocking.
        this.socket.setSoTimeout(1);
        this.input = new PushbackInputStream(this.socket.getInputStream());
        this.output = this.socket.getOutputStream();
    }

    /** Indica si la conexión está cerrada o no.
      * @return true si la conexión está cerrada, false si no. */
    protected boolean isClosed() {
        // A connection with no socket counts as closed.
        if (this.socket != null) {
            return this.socket.isClosed();
        } else {
            return true;
        }
    }

    /** Se desconectará del servidor (cerrará el Socket). */
    protected void disconnect() throws IOException {
        // Closing twice is avoided by checking isClosed() first.
        if (!this.isClosed()) {
            this.socket.close();
        }
    }

    /** Lee todos los datos disponibles que envía el servidor.
      * @return Los datos enviados por el servidor, o null si no hay datos disponibles. */
    protected byte[] read() {
        byte[] readed = null;
        try {
            // available() reports what can be read without blocking. It is 0 both when nothing has
            // arrived and when the server has closed the link, so one byte is then read: the end
            // of the stream closes the socket, so isClosed() reports it, and a byte is put back.
            int available = this.input.available();
            if (available == 0) {
                int first = this.input.read();
                if (first == -1) {
                    this.socket.close();
                    return null;
                }
                this.input.unread(first);
                available = this.input.available();
            }
            readed = new byte[available];
            this.input.read(readed);
        } catch (SocketTimeoutException e) {
            // Nothing has arrived: null tells the caller to poll again.
            return null;
        } catch (IOException e) {
            // A broken link is closed like an ended one, and nothing is returned as data.
            System.err.println("Error when reading from socket.");
            e.printStackTrace(System.err);
            try {
                this.socket.close();
            } catch (IOException ex) {}
            return null;
        }
        return readed;
    }

    /**
     * Escribe el mensaje "msg" al Socket
     * @param msg El mensaje a escribir
     * @return True si ha terminado correctamente (excepcion no recibida), false si ha recibido una excepción IOException (problema de conexión).
     */
    protected boolean write(byte[] msg) {
        try {
            this.output.write(msg);
            return true;
        } catch (IOException e) {
            // IOException is turned into false so the caller can disconnect and report the failure
            // without handling the exception.
            return false;
        }
    }
}
