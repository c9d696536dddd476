package app.photo.collage.maker.pic.editor.BEAN;

/**
 * What is posted on the "StickerStoreServer" bus: the address of the sticker store server and the
 * screen it is meant for ("Home", "Shopping", ...). The server is open once an address is set.
 */
public class ServerMessage {
    private String server;
    private String typeServer;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getTypeServer() {
        return typeServer;
    }

    public void setTypeServer(String typeServer) {
        this.typeServer = typeServer;
    }

    public boolean isOpen() {
        return server != null && server.length() > 0;
    }
}
