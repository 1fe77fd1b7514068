// Stand-in for the lamp (a device): listens on UDP 8888, keeps a lamp's state, changes it from the
// app's commands and answers every datagram from that state on the sender's port.
package standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LampStandIn extends Thread {
    /** The lamp's effects: name, speed min, speed max, scale min, scale max, mode. */
    public static final String[] EFFECTS = {
            "Confetti,100,1,1,255,0", "Fire,100,1,1,255,1", "White fire,100,1,1,100,0", "Rainbow,100,1,1,50,0",
            "Colour change,10,1,1,1,0", "Madness 3D,1,100,100,1,0", "Clouds 3D,1,100,100,1,0", "Colour,70,70,1,255,1",
            "Snowfall,100,1,1,100,0", "Matrix,100,1,1,100,0", "Fireflies,100,1,1,40,0", "White light,1,255,1,100,0"};

    public final DatagramSocket socket;
    public final String ip;
    public final String name;
    public final List<String> received = new ArrayList<>();
    /** Off: polls (GET) go unanswered, as from a lamp that is busy. */
    public boolean answerPolls = true;
    public boolean power;
    public int effect;
    public int brightness = 50;
    public int speed = 30;
    public int scale = 40;
    public int volume = 10;
    public boolean random;
    public int globalBrightness = 255;
    public String ticker = "";
    public boolean buttonLocked;
    public int otaRequests;
    public int resets;
    public long clockSeconds;
    public long clockSetAt = System.currentTimeMillis();
    public int cycle;
    public int interval = 60;
    public int scatter;
    public int remember;
    public final int[] favourites = new int[EFFECTS.length];
    public final int[] alarmOn = new int[7];
    public final int[] alarmMinutes = new int[7];
    public int dawn = 1;
    public int timerState;
    public int timerPosition;
    public long timerEndsAt;
    public final String[] effectSettings = new String[EFFECTS.length];
    public boolean drawing;
    public int[] colour = {255, 255, 255};
    public final int[][] pixels = new int[16 * 16][];

    public LampStandIn(int port, String ip, String name) throws java.net.SocketException {
        super("lamp stand-in");
        this.socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        this.ip = ip;
        this.name = name;
        for (int index = 0; index < EFFECTS.length; index++) {
            effectSettings[index] = index + ";" + brightness + ";" + speed + ";" + scale;
        }
        setDaemon(true);
    }

    public static void main(String[] args) throws Exception {
        LampStandIn lamp = new LampStandIn(8888, args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : "Lamp");
        System.out.println("lamp stand-in on UDP 8888");
        lamp.run();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String command = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                System.out.println("lamp got " + command + " from " + packet.getSocketAddress());
                String reply;
                synchronized (this) {
                    received.add(command);
                    reply = handle(command);
                    if (!answerPolls && command.startsWith("GET-")) continue;
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (Exception e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    public void close() {
        socket.close();
    }

    /** Applies one command to the state and returns the reply. */
    public String handle(String command) {
        String[] words = command.split(" ");
        if (command.startsWith("GET-")) {
            clockSeconds = Long.parseLong(command.substring(4));
            clockSetAt = System.currentTimeMillis();
        } else if (command.equals("DISCOVER")) {
            return "LMP" + ip + ":8888:" + name;
        } else if (command.equals("P_ON") || command.equals("P_OFF")) {
            power = command.equals("P_ON");
        } else if (command.startsWith("EFF")) {
            effect = Integer.parseInt(command.substring(3));
        } else if (command.startsWith("BRI")) {
            brightness = Integer.parseInt(command.substring(3));
        } else if (command.startsWith("SPD")) {
            speed = Integer.parseInt(command.substring(3));
        } else if (command.startsWith("SCA")) {
            scale = Integer.parseInt(command.substring(3));
        } else if (command.startsWith("VOL")) {
            volume = Integer.parseInt(command.substring(3));
        } else if (command.startsWith("RND_")) {
            random = command.equals("RND_1");
        } else if (command.startsWith("GBR")) {
            globalBrightness = Integer.parseInt(command.substring(3));
            return "OK";
        } else if (command.startsWith("TXT-")) {
            ticker = command.substring(4);
            return "OK";
        } else if (command.equals("OTA")) {
            otaRequests++;
            return "OK";
        } else if (command.equals("RESET")) {
            resets++;
            return "OK";
        } else if (command.startsWith("BTN ")) {
            buttonLocked = command.equals("BTN ON");
            return "OK";
        } else if (command.startsWith("FAV_SET ")) {
            cycle = Integer.parseInt(words[1]);
            interval = Integer.parseInt(words[2]);
            scatter = Integer.parseInt(words[3]);
            remember = Integer.parseInt(words[4]);
            for (int index = 0; index < favourites.length; index++) {
                favourites[index] = index + 5 < words.length ? Integer.parseInt(words[index + 5]) : 0;
            }
            return favReply();
        } else if (command.equals("FAV_GET")) {
            return favReply();
        } else if (command.startsWith("ALM_SET")) {
            int day = command.charAt(7) - '1';
            if (words[1].equals("ON") || words[1].equals("OFF")) alarmOn[day] = words[1].equals("ON") ? 1 : 0;
            else alarmMinutes[day] = Integer.parseInt(words[1]);
            return alarmReply();
        } else if (command.startsWith("DAWN")) {
            dawn = Integer.parseInt(command.substring(4));
            return alarmReply();
        } else if (command.equals("ALM_GET")) {
            return alarmReply();
        } else if (command.startsWith("TMR_SET ")) {
            timerState = Integer.parseInt(words[1]);
            timerPosition = Integer.parseInt(words[2]);
            timerEndsAt = System.currentTimeMillis() + 1000L * Long.parseLong(words[3]);
            return "OK";
        } else if (command.equals("TMR_GET")) {
            return timerReply();
        } else if (command.startsWith("LIST")) {
            return listReply(Integer.parseInt(command.substring(4)));
        } else if (command.equals("SETS2")) {
            return String.join("\n", effectSettings) + "\nEND";
        } else if (command.startsWith("SETS1")) {
            String[] fields = command.substring(5).split(";");
            effectSettings[Integer.parseInt(fields[0])] = command.substring(5);
            return "OK";
        } else if (command.equals("DRAWON") || command.equals("DRAWOFF")) {
            drawing = command.equals("DRAWON");
            return "OK";
        } else if (command.startsWith("COL;")) {
            String[] fields = command.split(";");
            colour = new int[]{Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3])};
            return "OK";
        } else if (command.startsWith("DRW;")) {
            String[] fields = command.split(";");
            pixels[Integer.parseInt(fields[2]) * 16 + Integer.parseInt(fields[1])] = colour;
            return "OK";
        } else if (command.equals("CLR")) {
            Arrays.fill(pixels, null);
            return "OK";
        } else {
            return "UNKNOWN";
        }
        return currReply();
    }

    public String currReply() {
        long now = (clockSeconds + (System.currentTimeMillis() - clockSetAt) / 1000) % 86400;
        String time = String.format("%02d:%02d:%02d", now / 3600, now / 60 % 60, now % 60);
        return "CURR " + effect + " " + brightness + " " + speed + " " + scale + " " + (power ? 1 : 0)
                + " " + (random ? 1 : 0) + " 0 0 0 " + time + " " + volume;
    }

    public String favReply() {
        StringBuilder reply = new StringBuilder("FAV " + cycle + " " + interval + " " + scatter + " " + remember);
        for (int flag : favourites) reply.append(' ').append(flag);
        return reply.toString();
    }

    public String alarmReply() {
        StringBuilder reply = new StringBuilder("ALMS");
        for (int on : alarmOn) reply.append(' ').append(on);
        for (int minutes : alarmMinutes) reply.append(' ').append(minutes);
        return reply.append(' ').append(dawn).toString();
    }

    public String timerReply() {
        long left = Math.max(0, (timerEndsAt - System.currentTimeMillis()) / 1000);
        if (left == 0) timerState = 0;
        return "TMR " + timerState + " " + timerPosition + " " + left;
    }

    /** Parts 1 to 3 hold a third of the effects each; later parts hold only the end marker. */
    public String listReply(int part) {
        int size = (EFFECTS.length + 2) / 3;
        if (part < 1 || part > 3) return "END";
        StringBuilder reply = new StringBuilder("LIST" + part);
        for (int index = (part - 1) * size; index < Math.min(EFFECTS.length, part * size); index++) {
            reply.append(';').append(EFFECTS[index]);
        }
        return reply.append(";END").toString();
    }
}
