// Plain stand-in for the WiFi camera (the device is not here): listens on loopback, streams JPEG
// frames that it draws itself once asked for video, answers the light command and the light query
// (command 8), reports its TF card, and sends a notice when its caller asks. It speaks the packets
// that HnTCP describes.
package standin;

import com.privavio.hnmjpeg.device.HnTCP;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class CameraStandIn implements Closeable {
    /** Every command the phone has sent, in order. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
    private final ServerSocket server;
    private final boolean hasLight;
    private volatile Socket client;
    private volatile DataOutputStream out;
    private volatile boolean streaming;
    private int frameCount;

    public CameraStandIn(boolean hasLight) throws IOException {
        this.hasLight = hasLight;
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::serve, "camera-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket accepted = server.accept()) {
                client = accepted;
                out = new DataOutputStream(accepted.getOutputStream());
                packet(HnTCP.TYPE_TF_CARD, 1);
                DataInputStream in = new DataInputStream(accepted.getInputStream());
                while (true) {
                    byte[] command = new byte[in.readInt()];
                    in.readFully(command);
                    received.add(command);
                    answer(command);
                }
            } catch (IOException e) {
                out = null;
                streaming = false;
            }
        }
    }

    private void answer(byte[] command) throws IOException {
        if (command.length == 4 && command[0] == 0x24 && command[2] == (byte) 0xc0 && command[3] == 0x42) {
            notice(command[1] == 1 ? 0x1f : 0x1e);
        } else if (command.length == 1 && command[0] == 8) {
            notice(hasLight ? 0x20 : 0x21);
        } else if (command.length > 0 && command[0] == HnTCP.START_VIDEO && !streaming) {
            streaming = true;
            Thread frames = new Thread(this::stream, "camera-frames");
            frames.setDaemon(true);
            frames.start();
        }
    }

    private void stream() {
        try {
            while (streaming) {
                packet(HnTCP.TYPE_FRAME, drawFrame(frameCount++));
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            streaming = false;
        }
    }

    /** A frame whose colour and moving bar, and the frame number in binary along the top, differ each time. */
    private static byte[] drawFrame(int n) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((n % 60) / 60f, 0.6f, 0.5f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillRect((n * 8) % 320, 60, 16, 180);
        for (int bit = 0; bit < 16; bit++) {
            if ((n >> bit & 1) == 1) {
                g.fillRect(300 - bit * 20, 10, 16, 30);
            }
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** Sends a camera notice such as 0x15 (reversing on) or 0x16 (reversing off). */
    public void notice(int cmdType) throws IOException {
        packet(HnTCP.TYPE_NOTICE, cmdType);
    }

    private void packet(byte type, int value) throws IOException {
        packet(type, new byte[]{(byte) value});
    }

    private synchronized void packet(byte type, byte[] data) throws IOException {
        DataOutputStream stream = out;
        if (stream == null) {
            throw new IOException("no phone connected");
        }
        stream.writeInt(data.length + 1);
        stream.writeByte(type);
        stream.write(data);
        stream.flush();
    }

    @Override
    public void close() throws IOException {
        streaming = false;
        server.close();
        if (client != null) {
            client.close();
        }
    }
}
