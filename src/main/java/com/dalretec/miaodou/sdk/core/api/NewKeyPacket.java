package com.dalretec.miaodou.sdk.core.api;

import com.dalretec.miaodou.sdk.common.util.KeyUtil;

/**
 * Request packets to the lock. A packet body is the command code, the sequence and the fields as
 * text; a whole frame is a 4-byte head, the body and the tail "95B4". Over BLE the body goes in
 * 16-byte pieces, each followed by its number, "FF" marking the last.
 */
public class NewKeyPacket {

    private static final String HEAD = "95B3";
    private static final String TAIL = "95B4";
    private static final int PIECE = 16;

    private final String seq;
    private final String key;

    public NewKeyPacket(String seq, String key) {
        this.seq = seq;
        this.key = key;
    }

    private byte[] body(String command, String... fields) {
        StringBuilder sb = new StringBuilder(command).append(seq);
        for (String field : fields) {
            sb.append(field == null ? "" : field);
        }
        return sb.toString().getBytes();
    }

    public byte[] getBindPacket(String id, String pass, String name, String ssidHead) {
        return body("1A", id, pass, name, ssidHead);
    }

    public byte[] getBindStatusPacket(int status) {
        return body("1B", Integer.toString(status));
    }

    public byte[] getAddTimePacket(String serverId, String id2, String time) {
        return body("1F", serverId, id2, time);
    }

    public byte[] getOpenPacket(String data, String id2, String time, String dataPassword) {
        return body("1C", data, id2, time, dataPassword);
    }

    public byte[] getQueryPacket() {
        return body("1D");
    }

    public byte[] getDiscPacket() {
        return body("1E");
    }

    public static byte[] createPacket(byte[] body) {
        return KeyUtil.add(KeyUtil.add(HEAD.getBytes(), body), TAIL.getBytes());
    }

    /**
     * Piece index of the body, padded with zeros to 16 bytes, and its number byte.
     */
    public static byte[] createPerPacket(byte[] body, int index) {
        byte[] piece = new byte[PIECE + 1];
        int start = index * PIECE;
        for (int i = 0; i < PIECE && start + i < body.length; i++) {
            piece[i] = body[start + i];
        }
        boolean last = start + PIECE >= body.length;
        piece[PIECE] = last ? (byte) 0xFF : (byte) index;
        return piece;
    }

    /**
     * Adds a received piece, less its number byte, to what came before.
     */
    public static byte[] appendPacket(byte[] buffer, byte[] piece) {
        if (piece == null || piece.length < 2) {
            return buffer;
        }
        return KeyUtil.add(buffer, KeyUtil.subBytes(piece, 0, piece.length - 1));
    }

    /**
     * The number byte of a received piece as two hex digits.
     */
    public static String parsePacketNumberTair(byte[] piece) {
        if (piece == null || piece.length == 0) {
            return null;
        }
        return String.format("%02X", piece[piece.length - 1] & 0xff);
    }
}
