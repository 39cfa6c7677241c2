package com.alrolin.JIRC;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Vector;

/** Cliente de IRC.  */
public class IRCClient implements java.lang.Runnable {
    /** El servidor en el que el cliente ha conectado. */
    private String server;
    /** El puerto del servidor en el que el cliente ha conectado. */
    private int port;
    /** La conexión del cliente con el servidor. */
    private IRCConnection connection;
    /** Indica si el cliente debe parar de leer mensajes. */
    private volatile boolean stopReading;
    /** El thread usado para leer los mensajes.  */
    private volatile Thread readThread;
    /** El intervalo (en ms) de lectura de mensajes. */
    private static final int READING_INTERVAL = 200;
    /** Vector con los MsgListener actuales. */
    private Vector msgListeners;
    /** Vector con los PINGListener actuales. */
    private Vector pingListeners;
    /** Vector con los NICKListener actuales. */
    private Vector nickListeners;
    /** Vector con los ReplyMsgListener actuales. */
    private Vector replyMsgListeners;
    /** Vector con los QUITListener actuales. */
    private Vector quitListeners;
    /** Vector con los JOINListener actuales. */
    private Vector joinListeners;
    /** Vector con los PARTListener actuales. */
    private Vector partListeners;
    /** Vector con los TOPICListener actuales. */
    private Vector topicListeners;
    /** Vector con los PRIVMSGListener actuales. */
    private Vector privmsgListeners;
    /** Vector con los NAMESListener actuales. */
    private Vector namesListeners;
    /** Vector con los MODEListener actuales. */
    private Vector modeListeners;
    /** Vector con los AutoQUITListener actuales. */
    private Vector autoQUITListeners;
    /** Vector con los ErrorListener actuales. */
    private Vector errorListeners;

    /** Crea un cliente de IRC. */
    public IRCClient() {
        this.server = "";
        // -1 marks a port that has not been set yet. connect() must not be called until setPort or
        // setServerAndPort has run.
        this.port = -1;
        this.msgListeners = new Vector();
        this.pingListeners = new Vector();
        this.nickListeners = new Vector();
        this.replyMsgListeners = new Vector();
        this.quitListeners = new Vector();
        this.joinListeners = new Vector();
        this.partListeners = new Vector();
        this.topicListeners = new Vector();
        this.privmsgListeners = new Vector();
        this.namesListeners = new Vector();
        this.modeListeners = new Vector();
        this.autoQUITListeners = new Vector();
        this.errorListeners = new Vector();
    }

    /** Crea un cliente de IRC.
      * @param server El servidor en el que el cliente ha conectado.
      * @param port El puerto del servidor en el que el cliente ha conectado. */
    public IRCClient(String server,int port) {
        this.server = server;
        this.port = port;
        this.msgListeners = new Vector();
        this.pingListeners = new Vector();
        this.nickListeners = new Vector();
        this.replyMsgListeners = new Vector();
        this.quitListeners = new Vector();
        this.joinListeners = new Vector();
        this.partListeners = new Vector();
        this.topicListeners = new Vector();
        this.privmsgListeners = new Vector();
        this.namesListeners = new Vector();
        this.modeListeners = new Vector();
        this.autoQUITListeners = new Vector();
        this.errorListeners = new Vector();
    }

    /** Indica el servidor al que está conectado el cliente.
      * @return El servidor al que está conectado el cliente. */
    public String getServer() {
        return this.server;
    }

    /** Indica el puerto del servidor al que está conectado el cliente.
      * @return El puerto del servidor al que está conectado el cliente. */
    public int getPort() {
        return this.port;
    }

    /** Establece el servidor.
      * @param server El servidor. */
    public void setServer(String server) {
        this.server = server;
    }

    /** Establece el puerto del servidor.
      * @param port El puerto del servidor. */
    public void setPort(int port) {
        this.port = port;
    }

    /** Establece el servidor y el puerto del servidor.
      * @param server El servidor.
      * @param port El puerto del servidor. */
    public void setServerAndPort(String server,int port) {
        this.server = server;
        this.port = port;
    }

    /** Se conectará al servidor (previamente el servidor y el puerto deberán haber sido establecidos).
      * @return True si la conexión se han realizado satisfactoriamente. */
    public boolean connect() {
        // Closes any previous connection first. Otherwise a second connect would leave the old
        // reader thread polling the old socket.
        this.disconnect();
        try {
            this.connection = new IRCConnection(server,port);
        } catch (IOException e) {
            System.err.println("Error when connecting.");
            e.printStackTrace(System.err);
            return false;
        }
        // Reading runs on its own thread, so listeners are called from that thread and not from
        // the caller of connect().
        this.readThread = new Thread(this);
        this.readThread.start();
        return true;
    }

    /** Indica si la conexión actual está cerrada o no.
      * @return True si la conexión actual está cerrada. */
    public boolean isClosed() {
        if (this.connection != null) {
            return this.connection.isClosed();
        } else {
            return true;
        }
    }

    /** Se desconectará del servidor. No se enviará ningún mensaje de despedida al servidor. */
    public void disconnect() {
        if (this.connection != null) {
            if (!this.connection.isClosed()) {
                // Asks the run() loop to finish. The sleep of one READING_INTERVAL gives the loop
                // a chance to see the flag before the socket is closed under it.
                this.stopReading = true;
                try {
                    Thread.sleep(IRCClient.READING_INTERVAL);
                } catch (InterruptedException e) {}
                try {
                    this.connection.disconnect();
                } catch (IOException e) {
                    System.err.println("Error when disconnecting.");
                    e.printStackTrace(System.err);
                }
            }
            // Cleared even when closing failed, so isClosed() reports true afterwards and
            // sendRawMessage refuses to write.
            this.connection = null;
        }
    }

    /** Añade un objeto que escuche mensajes PINGListener.
      * @param listener El objeto que escuche mensajes PINGListener. */
    public void addPINGListener(PINGListener listener) {
        // Listeners are inserted at index 0, so the most recently added one is called first and
        // can discard the message before older ones see it. The same holds for every add*Listener
        // method except addPRIVMSGListenerLastPosition.
        this.pingListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes PINGListener.
      * @param listener El objeto que escuche mensajes PINGListener. */
    public void removePINGListener(PINGListener listener) {
        this.pingListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes PINGListener. */
    public void removeAllPINGListeners() {
        this.pingListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes ErrorListener.
      * @param listener El objeto que escuche mensajes ErrorListener. */
    public void addErrorListener(ErrorListener listener) {
        this.errorListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes ErrorListener.
      * @param listener El objeto que escuche mensajes ErrorListener. */
    public void removeErrorListener(ErrorListener listener) {
        this.errorListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes ErrorListener. */
    public void removeAllErrorListeners() {
        this.errorListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes AutoQUITListener.
      * @param listener El objeto que escuche mensajes AutoQUITListener. */
    public void addAutoQUITListener(AutoQUITListener listener) {
        this.autoQUITListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes AutoQUITListener.
      * @param listener El objeto que escuche mensajes AutoQUITListener. */
    public void removeAutoQUITListener(AutoQUITListener listener) {
        this.autoQUITListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes AutoQUITListener. */
    public void removeAllAutoQUITListeners() {
        this.autoQUITListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes MODEListener.
      * @param listener El objeto que escuche mensajes MODEListener. */
    public void addMODEListener(MODEListener listener) {
        this.modeListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes MODEListener.
      * @param listener El objeto que escuche mensajes MODEListener. */
    public void removeMODEListener(MODEListener listener) {
        this.modeListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes MODEListener. */
    public void removeAllMODEListeners() {
        this.modeListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes NAMESListener.
      * @param listener El objeto que escuche mensajes NAMESListener. */
    public void addNAMESListener(NAMESListener listener) {
        this.namesListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes NAMESListener.
      * @param listener El objeto que escuche mensajes NAMESListener. */
    public void removeNAMESListener(NAMESListener listener) {
        this.namesListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes NAMESListener. */
    public void removeAllNAMESListeners() {
        this.namesListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes PRIVMSGListener.
      * @param listener El objeto que escuche mensajes PRIVMSGListener. */
    public void addPRIVMSGListener(PRIVMSGListener listener) {
        this.privmsgListeners.add(0,listener);
    }

    /** Añade un objeto que escuche mensajes PRIVMSGListener en la última posición (de esta manera el objeto recibirá el mensaje PRIVMSG después de los demás objetos, si ninguno lo descarta).
      * @param listener El objeto que escuche mensajes PRIVMSGListener. */
    public void addPRIVMSGListenerLastPosition(PRIVMSGListener listener) {
        // Appended at the end, so this listener is called after every other PRIVMSG listener,
        // including ones added later with addPRIVMSGListener.
        this.privmsgListeners.add(listener);
    }

    /** Elimina un objeto que escuche mensajes PRIVMSGListener.
      * @param listener El objeto que escuche mensajes PRIVMSGListener. */
    public void removePRIVMSGListener(PRIVMSGListener listener) {
        this.privmsgListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes PRIVMSGListener. */
    public void removeAllPRIVMSGListeners() {
        this.privmsgListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes TOPICListener.
      * @param listener El objeto que escuche mensajes TOPICListener. */
    public void addTOPICListener(TOPICListener listener) {
        this.topicListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes TOPICListener.
      * @param listener El objeto que escuche mensajes TOPICListener. */
    public void removeTOPICListener(TOPICListener listener) {
        this.topicListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes TOPICListener. */
    public void removeAllTOPICListeners() {
        this.topicListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes PARTListener.
      * @param listener El objeto que escuche mensajes PARTListener. */
    public void addPARTListener(PARTListener listener) {
        this.partListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes PARTListener.
      * @param listener El objeto que escuche mensajes PARTListener. */
    public void removePARTListener(PARTListener listener) {
        this.partListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes PARTListener. */
    public void removeAllPARTListeners() {
        this.partListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes JOINListener.
      * @param listener El objeto que escuche mensajes JOINListener. */
    public void addJOINListener(JOINListener listener) {
        this.joinListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes JOINListener.
      * @param listener El objeto que escuche mensajes JOINListener. */
    public void removeJOINListener(JOINListener listener) {
        this.joinListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes JOINListener. */
    public void removeAllJOINListeners() {
        this.joinListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes QUITListener.
      * @param listener El objeto que escuche mensajes QUITListener. */
    public void addQUITListener(QUITListener listener) {
        this.quitListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes QUITListener.
      * @param listener El objeto que escuche mensajes QUITListener. */
    public void removeQUITListener(QUITListener listener) {
        this.quitListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes QUITListener. */
    public void removeAllQUITListeners() {
        this.quitListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes ReplyMsgListener.
      * @param listener El objeto que escuche mensajes ReplyMsgListener. */
    public void addReplyMsgListener(ReplyMsgListener listener) {
        this.replyMsgListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes ReplyMsgListener.
      * @param listener El objeto que escuche mensajes ReplyMsgListener. */
    public void removeReplyMsgListener(ReplyMsgListener listener) {
        this.replyMsgListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes ReplyMsgListener. */
    public void removeAllReplyMsgListeners() {
        this.replyMsgListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes NICKListener.
      * @param listener El objeto que escuche mensajes NICKListener. */
    public void addNICKListener(NICKListener listener) {
        this.nickListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes NICKListener.
      * @param listener El objeto que escuche mensajes NICKListener. */
    public void removeNICKListener(NICKListener listener) {
        this.nickListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes NICKListener. */
    public void removeAllNICKListeners() {
        this.nickListeners.removeAllElements();
    }

    /** Añade un objeto que escuche mensajes MsgListener.
      * @param listener El objeto que escuche mensajes MsgListener. */
    public void addMsgListener(MsgListener listener) {
        this.msgListeners.add(0,listener);
    }

    /** Elimina un objeto que escuche mensajes MsgListener.
      * @param listener El objeto que escuche mensajes MsgListener. */
    public void removeMsgListener(MsgListener listener) {
        this.msgListeners.remove(listener);
    }

    /** Elimina todos los objetos que escuchen mensajes MsgListener. */
    public void removeAllMsgListeners() {
        this.msgListeners.removeAllElements();
    }

    /** Procesa un mensaje recibido por el servidor.
      * @param rawMsg El mensaje recibido. */
    private void processRawMessage(String rawMsg) {
        String prefix = "";
        String command = "";
        String params = "";
        // The prefix keeps its leading ':'. For ":nick!u@h PRIVMSG #c :hi" the prefix is
        // ":nick!u@h" and the rest is "PRIVMSG #c :hi".
        if (rawMsg.startsWith(":")) {
            int spacePos = rawMsg.indexOf(" ");
            // A line that holds only a prefix has no command, so it is dropped without reaching
            // any listener.
            if (spacePos == -1) {
                return;
            }
            prefix = rawMsg.substring(0,spacePos);
            rawMsg = rawMsg.substring(spacePos+1);
        }
        if (rawMsg.length() == 0) {
            return;
        }
        int spacePos = rawMsg.indexOf(" ");
        if (spacePos != -1) {
            command = rawMsg.substring(0,spacePos);
            params = rawMsg.substring(spacePos+1);
        } else {
            command = rawMsg;
        }
        // Upper-cased so that "ping" and "PING" are dispatched the same way. Numeric replies are
        // unaffected.
        command = command.toUpperCase();
        int i;
        IRCMessage msg = null;
        if (command.compareTo("PING") == 0) {
            msg = new PINGMessage(prefix,params);
            for (i=0 ; i<this.pingListeners.size() ; ++i) {
                PINGListener listener = (PINGListener)this.pingListeners.elementAt(i);
                listener.PINGReceived((PINGMessage)msg);
                if (msg.getMustBeDiscarded()) {
                    return;
                }
            }
        } else if (command.compareTo("JOIN") == 0) {
            // A JOIN for several channels is re-fed as one line per channel, so listeners only
            // ever see single-channel messages. For example ":n JOIN #a,#b" becomes ":n JOIN #a"
            // and then ":n JOIN #b". Each re-fed line is dispatched on its own, so discarding one
            // does not stop the others.
            String[] channels = Utils.splitString(',',params);
            if (channels.length == 1) {
                msg = new JOINMessage(prefix,params);
                for (i=0 ; i<this.joinListeners.size() ; ++i) {
                    JOINListener listener = (JOINListener)this.joinListeners.elementAt(i);
                    // Only listeners that say they follow this channel are called. The discard
                    // check sits inside, so a listener that was skipped cannot end the loop.
                    if (listener.listensToJOIN(((JOINMessage)msg).getChannelName())) {
                        listener.JOINReceived((JOINMessage)msg);
                        if (msg.getMustBeDiscarded()) {
                            return;
                        }
                    }
                }
            } else {
                for (i=0 ; i<channels.length ; ++i) {
                    this.processRawMessage(prefix+" JOIN "+channels[i]);
                }
                // Each re-fed line has already reached the MsgListeners.
                return;
            }
        } else if (command.compareTo("PART") == 0) {
            // Same per-channel split as JOIN, but only of the first word: the rest of the params is
            // the parting text, which may hold commas, and each re-fed line carries it. For example
            // ":n PART #a,#b :bye, all" becomes ":n PART #a :bye, all" and ":n PART #b :bye, all".
            String[] parts = Utils.splitString(' ',params);
            String[] channels = Utils.splitString(',',parts[0]);
            String partMsg = params.substring(parts[0].length());
            if (channels.length == 1) {
                msg = new PARTMessage(prefix,params);
                for (i=0 ; i<this.partListeners.size() ; ++i) {
                    PARTListener listener = (PARTListener)this.partListeners.elementAt(i);
                    if (listener.listensToPART(((PARTMessage)msg).getChannelName())) {
                        listener.PARTReceived((PARTMessage)msg);
                        if (msg.getMustBeDiscarded()) {
                            return;
                        }
                    }
                }
            } else {
                for (i=0 ; i<channels.length ; ++i) {
                    this.processRawMessage(prefix+" PART "+channels[i]+partMsg);
                }
                // Each re-fed line has already reached the MsgListeners.
                return;
            }
        } else if (command.compareTo("PRIVMSG") == 0) {
            // The first space-separated word holds the recipients. Each recipient gets its own
            // re-fed line carrying the rest of the params as the message. For example ":n PRIVMSG
            // a,b :hi all" is re-fed as ":n PRIVMSG a :hi all" and ":n PRIVMSG b :hi all".
            String[] parts = Utils.splitString(' ',params);
            String[] recipients = Utils.splitString(',',parts.length > 0 ? parts[0] : "");
            String realMsg = params.substring(parts[0].length()).trim();
            if (recipients.length == 1) {
                msg = new PRIVMSGMessage(prefix,params);
                for (i=0 ; i<this.privmsgListeners.size() ; ++i) {
                    PRIVMSGListener listener = (PRIVMSGListener)this.privmsgListeners.elementAt(i);
                    // The listener decides using both the recipient and the sender, so a single
                    // listener can follow private conversations as well as channels.
                    if (listener.listensToPRIVMSG(((PRIVMSGMessage)msg).getRecipientName(), ((PRIVMSGMessage)msg).whoSendsMessage())) {
                        listener.PRIVMSGReceived((PRIVMSGMessage)msg);
                        if (msg.getMustBeDiscarded()) {
                            return;
                        }
                    }
                }
            } else {
                for (i=0 ; i<recipients.length ; ++i) {
                    this.processRawMessage(prefix+" PRIVMSG "+recipients[i]+" "+realMsg);
                }
                // Each re-fed line has already reached the MsgListeners.
                return;
            }
        } else if (command.compareTo("NICK") == 0) {
            msg = new NICKMessage(prefix,params);
            for (i=0 ; i<this.nickListeners.size() ; ++i) {
                NICKListener listener = (NICKListener)this.nickListeners.elementAt(i);
                listener.NICKReceived((NICKMessage)msg);
                if (msg.getMustBeDiscarded()) {
                    return;
                }
            }
        } else if (command.compareTo("MODE") == 0) {
            msg = new MODEMessage(prefix,params);
            for (i=0 ; i<this.modeListeners.size() ; ++i) {
                MODEListener listener = (MODEListener)this.modeListeners.elementAt(i);
                if (listener.listensToMODE(((MODEMessage)msg).getReceiverName())) {
                    listener.MODEReceived((MODEMessage)msg);
                    if (msg.getMustBeDiscarded()) {
                        return;
                    }
                }
            }
        } else if (command.compareTo("324") == 0) {
            msg = new RPL_CHANNELMODEISMessage(prefix,params);
            for (i=0 ; i<this.modeListeners.size() ; ++i) {
                MODEListener listener = (MODEListener)this.modeListeners.elementAt(i);
                if (listener.listensToMODE(((RPL_CHANNELMODEISMessage)msg).getChannelName())) {
                    listener.RPL_CHANNELMODEISReceived((RPL_CHANNELMODEISMessage)msg);
                    if (msg.getMustBeDiscarded()) {
                        return;
                    }
                }
            }
        } else if (command.compareTo("TOPIC") == 0) {
            msg = new TOPICMessage(prefix,params);
            for (i=0 ; i<this.topicListeners.size() ; ++i) {
                TOPICListener listener = (TOPICListener)this.topicListeners.elementAt(i);
                if (listener.listensToTOPIC(((TOPICMessage)msg).getChannelName())) {
                    listener.TOPICReceived((TOPICMessage)msg);
                    if (msg.getMustBeDiscarded()) {
                        return;
                    }
                }
            }
        } else if (command.compareTo("331") == 0) {
            msg = new RPL_NOTOPICMessage(prefix,params);
            for (i=0 ; i<this.topicListeners.size() ; ++i) {
                TOPICListener listener = (TOPICListener)this.topicListeners.elementAt(i);
                if (listener.listensToTOPIC(((RPL_NOTOPICMessage)msg).getChannelName())) {
                    listener.RPL_NOTOPICReceived((RPL_NOTOPICMessage)msg);
                    if (msg.getMustBeDiscarded()) {
                        return;
                    }
                }
            }
        } else if (command.compareTo("332") == 0) {
            msg = new RPL_TOPICMessage(prefix,params);
            for (i=0 ; i<this.topicListeners.size() ; ++i) {
                TOPICListener listener = (TOPICListener)this.topicListeners.elementAt(i);
                if (listener.listensToTOPIC(((RPL_TOPICMessage)msg).getChannelName())) {
                    listener.RPL_TOPICReceived((RPL_TOPICMessage)msg);
                    if (msg.getMustBeDiscarded()) {
                        return;
                    }
                }
            }
        } else if (command.compareTo("353") == 0) {
            msg = new RPL_NAMEREPLYMessage(prefix,params);
            for (i=0 ; i<this.namesListeners.size() ; ++i) {
                NAMESListener listener = (NAMESListener)this.namesListeners.elementAt(i);
                if (listener.listensToNAMES(((RPL_NAMEREPLYMessage)msg).getChannelName())) {
                    listener.RPL_NAMEREPLYReceived((RPL_NAMEREPLYMessage)msg);
                    if (msg.getMustBeDiscarded()) {
                        return;
                    }
                }
            }
        } else if (command.compareTo("366") == 0) {
            msg = new RPL_ENDOFNAMESMessage(prefix,params);
            for (i=0 ; i<this.namesListeners.size() ; ++i) {
                NAMESListener listener = (NAMESListener)this.namesListeners.elementAt(i);
                if (listener.listensToNAMES(((RPL_ENDOFNAMESMessage)msg).getChannelName())) {
                    listener.RPL_ENDOFNAMESReceived((RPL_ENDOFNAMESMessage)msg);
                    if (msg.getMustBeDiscarded()) {
                        return;
                    }
                }
            }
        } else if (command.compareTo("QUIT") == 0) {
            msg = new QUITMessage(prefix,params);
            for (i=0 ; i<this.quitListeners.size() ; ++i) {
                QUITListener listener = (QUITListener)this.quitListeners.elementAt(i);
                listener.QUITReceived((QUITMessage)msg);
                if (msg.getMustBeDiscarded()) {
                    return;
                }
            }
        } else if (Utils.isReplyMessage(command)) {
            msg = new ReplyMessage(prefix,command,params);
            for (i=0 ; i<this.replyMsgListeners.size() ; ++i) {
                ReplyMsgListener listener = (ReplyMsgListener)this.replyMsgListeners.elementAt(i);
                if (listener.listensTo(command)) {
                    listener.replyMsgReceived((ReplyMessage)msg);
                    if (msg.getMustBeDiscarded()) {
                        return;
                    }
                }
            }
        } else {
            // Commands with no dedicated listener list are only seen by MsgListeners.
            msg = new IRCMessage(prefix,command,params);
        }
        // Every message that no specific listener discarded also reaches the generic MsgListeners,
        // including those already handled above.
        for (i=0 ; i<this.msgListeners.size() ; ++i) {
            MsgListener listener = (MsgListener)this.msgListeners.elementAt(i);
            listener.msgReceived(msg);
            if (msg.getMustBeDiscarded()) {
                return;
            }
        }
    }

    /** Recibe los mensajes mandados por el servidor. */
    public void run() {
        // Holds bytes received but not yet ended by "\r\n". A line split across two reads is kept
        // here until the rest arrives.
        String rawMsgs = "";
        this.stopReading = false;
        // A reader thread that a later connect() has replaced ends too, so it never reads the new
        // connection.
        while (!this.stopReading && this.readThread == Thread.currentThread()) {
            byte[] readed = null;
            if (this.connection != null) {
                if (!this.connection.isClosed()) {
                    // read() returns null when nothing is available, so the loop polls every
                    // READING_INTERVAL ms and does not block.
                    readed = this.connection.read();
                } else {
                    // Stops the loop and clears the connection, so isClosed() then reports true
                    // and sends are refused.
                    System.err.println("Error reading: Connection is closed");
                    this.stopReading = true;
                    this.connection = null;
                }
            }
            if (readed != null) {
                rawMsgs = rawMsgs+new String(readed);
                int newLinePosition = rawMsgs.indexOf("\r\n");
                while (newLinePosition != -1) {
                    String rawMsg = rawMsgs.substring(0,newLinePosition);
                    try {
                        this.processRawMessage(rawMsg);
                    } catch (RuntimeException e) {
                        System.err.println("Error when processing message: "+rawMsg);
                        e.printStackTrace(System.err);
                    }
                    // Skips the line plus its 2-character "\r\n" terminator. Any incomplete tail
                    // stays in rawMsgs.
                    rawMsgs = rawMsgs.substring(newLinePosition+2);
                    newLinePosition = rawMsgs.indexOf("\r\n");
                }
            }
            try {
                Thread.sleep(IRCClient.READING_INTERVAL);
            } catch (InterruptedException e) {}
        }
    }

    /** Envía el mensaje PASS al servidor al que está conectado con la contraseña especificada. En caso de que la contraseña sea null o ''
      * se generará una aleatoriamente.
      * @param passwd La contraseña. */
    public void sendPASSMessage(String passwd) {
        // Null and "" both fall back to a random password.
        if (passwd == null) {
            this.sendPASSMessage();
            return;
        }
        if (passwd.compareTo("") == 0) {
            this.sendPASSMessage();
            return;
        }
        this.sendRawMessage("PASS "+passwd);
    }

    /** Envía el mensaje PASS al servidor al que está conectado con la contraseña por defecto (alfanúmerica aleatoria). */
    public void sendPASSMessage() {
        // A random number in [0, 999999] written in base 30 with digits and lowercase letters. It
        // is at most 5 characters long, for example 999999 gives "17139".
        this.sendRawMessage("PASS "+Integer.toString(new SecureRandom().nextInt(1000000),30));
    }

    /** Envía el mensaje NICK al servidor al que está conectado con el nick especificado.
      * @param nick El nick. */
    public void sendNICKMessage(String nick) {
        this.sendRawMessage("NICK "+nick);
    }

    /** Envía el mensaje USER al servidor al que está conectado con los datos especificados.
      * @param userName El nombre del usuario.
      * @param hostName El nombre del host.
      * @param serverName El servidor.
      * @param realName El nombre real del usuario. */
    public void sendUSERMessage(String userName,String hostName,String serverName,String realName) {
        // The real name goes after ':' so that it may contain spaces.
        this.sendRawMessage("USER "+userName+" "+hostName+" "+serverName+" :"+realName);
    }

    /** Envía el mensaje QUIT al servidor al que está conectado con el mensaje especificado.
      * @param quitMsg El mensaje a enviar. */
    public void sendQUITMessage(String quitMsg) {
        // The ':' lets the farewell contain spaces. getQuitMessage strips it again.
        this.sendRawMessage("QUIT :"+quitMsg);
    }

    /** Envía el mensaje QUIT al servidor al que está conectado sin mensaje de despedida. */
    public void sendQUITMessage() {
        this.sendRawMessage("QUIT");
    }

    /** Envía el mensaje PING al servidor al que está conectado con el servidor especificado.
      * @param server El servidor. */
    public void sendPINGMessage(String server) {
        this.sendRawMessage("PING "+server);
    }

    /** Envía el mensaje PING al servidor al que está conectado con el servidor y el servidor destino especificados.
      * @param server El servidor.
      * @param target El servidor destino. */
    public void sendPINGMessage(String server,String target) {
        this.sendRawMessage("PING "+server+" "+target);
    }

    /** Envía el mensaje PONG al servidor al que está conectado con el servidor especificado.
      * @param server El servidor. */
    public void sendPONGMessage(String server) {
        this.sendRawMessage("PONG "+server);
    }

    /** Envía el mensaje PONG al servidor al que está conectado con el servidor y el servidor destino especificados.
      * @param server El servidor.
      * @param target El servidor destino. */
    public void sendPONGMessage(String server,String target) {
        this.sendRawMessage("PONG "+server+" "+target);
    }

    /** Envía el mensaje JOIN al servidor al que está conectado con los canales especificados.
      * @param channels Los canales. Para más de un canal, los nombres deberán separarse por comas.
      * Por ejemplo: "#c1", "#c1,#c2", "&chan1,&chan2", "+chan1,+chan2" o "!chan1,!chan2". */
    public void sendJOINMessage(String channels) {
        this.sendRawMessage("JOIN "+channels);
    }

    /** Envía el mensaje JOIN al servidor al que está conectado con los canales y las claves especificados.
      * @param channels Los canales. Para más de un canal, los nombres deberán separarse por comas.
      * Por ejemplo: "#c1", "#c1,#c2", "&chan1,&chan2", "+chan1,+chan2" o "!chan1,!chan2".
      * @param keys Las claves de los canales. Las claves deberán separarse por comas.
      * Por ejemplo: "clv1,clv2". */
    public void sendJOINMessage(String channels,String keys) {
        this.sendRawMessage("JOIN "+channels+" "+keys);
    }

    /** Envía el mensaje PART al servidor al que está conectado con los canales especificados.
      * @param channels Los canales. Para más de un canal, los nombres deberán separarse por comas.
      * Por ejemplo: "#c1", "#c1,#c2", "&chan1,&chan2", "+chan1,+chan2" o "!chan1,!chan2". */
    public void sendPARTMessage(String channels) {
        this.sendRawMessage("PART "+channels);
    }

    /** Envía el mensaje TOPIC al servidor al que está conectado para pedir el tópico.
      * @param channelName El nombre del canal. */
    public void sendTOPICMessage(String channelName) {
        this.sendRawMessage("TOPIC "+channelName);
    }

    /** Envía el mensaje TOPIC al servidor al que está conectado para establecer el tópico.
      * @param channelName El nombre del canal.
      * @param topic El tópico. */
    public void sendTOPICMessage(String channelName,String topic) {
        this.sendRawMessage("TOPIC "+channelName+" :"+topic);
    }

    /** Envía el mensaje PRIVMSG al servidor al que está conectado con el destinatario y el mensaje especificados.
      * @param receivers El receptor o receptores. Para más de un receptor deberán separarse por comas.
      * Por ejemplo: nick1 o #achan. Para más de un receptor: nick1,nick2,#achan.
      * @param message El mensaje a enviar. */
    public void sendPRIVMSGMessage(String receivers, String message) {
        this.sendRawMessage("PRIVMSG "+receivers+" :"+message);
    }

    /** Envía el mensaje MODE al servidor al que está conectado para consultar el modo del canal.
      * @param channelName El nombre del canal. */
    public void sendMODEMessage(String channelName) {
        this.sendRawMessage("MODE "+channelName);
    }

    /** Envía el mensaje MODE al servidor al que está conectado (esta versión no rellena todos los parámetros).
      * @param channelName El nombre del canal.
      * @param modes Los modos. */
    public void sendMODEMessage(String channelName,String modes) {
        this.sendRawMessage("MODE "+channelName+" "+modes);
    }

    /** Envía el mensaje MODE al servidor al que está conectado.
      * @param channelName El nombre del canal.
      * @param modes Los modos.
      * @param limit El límite para el modo l.
      * @param user El usuario para el modo o y v.
      * @param banMask La máscara de baneados para el modo b. */
    public void sendMODEMessage(String channelName,String modes,String limit,String user,String banMask) {
        this.sendRawMessage("MODE "+channelName+" "+modes+" "+limit+" "+user+" "+banMask);
    }

    /** Envía el mensaje msg al servidor al que está conectado.
      * @param msg El mensaje a enviar. */
    public void sendMessage(IRCMessage msg) {
        // Fields are joined with single spaces, and the prefix is written as stored; an empty one
        // is left out with its space.
        this.sendRawMessage((msg.getPrefix().length() > 0 ? msg.getPrefix()+" " : "")+msg.getCommand()+" "+msg.getParams());
    }

    /** Envía el mensaje rawMsg al servidor al que está conectado.
      * Si el mensaje es detectado como AutoQUIT será redirigido a los ListenerAutoQUIT
      * @param msg El mensaje a enviar.*/
    public void sendRawMessage(String msg) {
    	// With no open connection nothing is written; ErrorListeners are told instead.
    	if (this.isClosed()) {
            this.sendErrorMessage("Cannot send (probably there is no connection)");
    	} else {
            int firstSpace = msg.indexOf(" ");
            String command = "";
            String params = "";
            if (firstSpace != -1) {
                // Only the first word is compared, case-insensitively. "quit :bye" and "QUIT :bye"
                // both match, and params becomes ":bye".
                command = msg.substring(0,firstSpace).trim().toUpperCase();
                params = msg.substring(firstSpace).trim();
            } else {
                command = msg.trim().toUpperCase();
            }
            if (command.compareTo("QUIT") == 0) {
                // AutoQUIT listeners run before the line is written, so they are called even if
                // the write then fails.
                AutoQUITMessage mesg = new AutoQUITMessage("",params);
                for (int i=0 ; i<this.autoQUITListeners.size() ; ++i) {
                    AutoQUITListener listener = (AutoQUITListener)this.autoQUITListeners.elementAt(i);
                    listener.AutoQUITReceived(mesg);
                    if (mesg.getMustBeDiscarded()) {
                        // Discarding ends the listener loop only. The QUIT is still sent to the
                        // server.
                        i = this.autoQUITListeners.size();
                    }
                }
            }
            //Un mensaje no puede superar los 512 caracteres (incluyendo el \r\n final), por lo que se trunca aquí
            if (msg.length() > 510) {
                msg = msg.substring(0,510);
            }
            // The bytes come from getBytes() with the platform default charset. The connection is
            // read once, since the reader thread clears it when the server closes the link.
            IRCConnection connection = this.connection;
            boolean correct = connection != null && connection.write((msg+"\r\n").getBytes());
            if (!correct) {
                // A failed write closes the connection before reporting, so later sends are
                // refused at the isClosed() check.
                this.disconnect();
                this.sendErrorMessage("Cannot send (probably there is no connection)");
            }
    	}
    }

    /** Envia un mensaje de Error al presentarse un conflicto.
      * @param msg El mensaje de error. */
    private void sendErrorMessage(String msg) {
        ErrorMessage mesg = new ErrorMessage("",msg);
        for (int i=0 ; i<this.errorListeners.size() ; ++i) {
            ErrorListener listener = (ErrorListener)this.errorListeners.elementAt(i);
            listener.ErrorReceived(mesg);
            if (mesg.getMustBeDiscarded()) {
                return;
            }
        }
    }
}
