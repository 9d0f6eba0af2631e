package test;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.*;

@Timeout(30)
class CCBlastTest {

    /**
     * A target on loopback that answers each request of a kept-alive connection with Content-Length,
     * and counts the bytes of the requests it reads.
     */
    static class Target implements AutoCloseable {
        final ServerSocket server;
        final AtomicLong bytesRead = new AtomicLong();

        Target(int port, boolean headersApart) throws IOException {
            server = new ServerSocket(port, 200, InetAddress.getLoopbackAddress());
            daemon(() -> {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        daemon(() -> answer(socket, headersApart));
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            });
        }

        private void answer(Socket socket, boolean headersApart) {
            try (socket) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                OutputStream out = socket.getOutputStream();
                for (String line; (line = in.readLine()) != null; ) {
                    bytesRead.addAndGet(line.length() + 2);
                    if (!line.isEmpty()) { continue; }
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    if (headersApart) { Thread.sleep(5); }
                    out.write("snoop".getBytes(StandardCharsets.ISO_8859_1));
                }
            } catch (IOException | InterruptedException e) {
                // the connection is over
            }
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }

    static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the job, with the run that the action belongs to asked to stop after the given time. */
    static void runFor(KAction action, long millis, Runnable job) {
        daemon(() -> {
            try { Thread.sleep(millis); } catch (InterruptedException e) { return; }
            action.requestStop();
        });
        job.run();
    }

    static StatTree blast(long millis, String... args) {
        VirtualUser user = new VirtualUser(null);
        runFor(user, millis, () -> assertNull(new CCBlast().exec(user, args)));
        return (StatTree) user.getStatisticsManager().getStatTree();
    }

    static long count(StatTree tree, String path) {
        IStatTree stat = tree;
        for (String name : path.split("/")) { stat = stat.getStat(name, StatType.STRUCTURE); }
        return ((StatTree) stat).getCount();
    }

    @Test
    void blastCountsEveryRequestAndItsBytes() throws IOException {
        try (Target target = new Target(0, false)) {
            StatTree stats = blast(1000, "localhost", "/snoop", "" + target.server.getLocalPort(), "2");
            assertEquals(2, count(stats, "connectionsuccess"));
            assertTrue(count(stats, "readsuccesses") > 0);
            assertEquals(count(stats, "readsuccesses"), count(stats, "Transactions/Completed/Ping"));
            assertEquals(count(stats, "readsuccesses"), count(stats, "Transactions/Execution Time/Ping"));
            assertEquals(count(stats, "writeattempts"), count(stats, "Transactions/Attempts/Ping"));
            assertEquals(target.bytesRead.get(), ((StatTree) stats.getStat("byteswritten", StatType.STATIC)).getSum());
            assertEquals(count(stats, "readsuccesses") * 43, ((StatTree) stats.getStat("bytesread", StatType.STATIC)).getSum());
        }
    }

    @Test
    void blastReadsAnAnswerWhoseBodyComesApart() throws IOException {
        try (Target target = new Target(0, true)) {
            StatTree stats = blast(1000, "localhost", "/snoop", "" + target.server.getLocalPort(), "1");
            assertTrue(count(stats, "readsuccesses") > 0);
            assertEquals(count(stats, "readsuccesses"), count(stats, "Transactions/Completed/Ping"));
        }
    }

    @Test
    void blastWithNothingListeningCountsOnlyAttempts() throws IOException {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        StatTree stats = blast(1000, "localhost", "/snoop", "" + port, "1");
        assertTrue(count(stats, "connectionattempts") > 0);
        assertEquals(0, count(stats, "connectionsuccess"));
        assertEquals(0, count(stats, "readsuccesses"));
    }

    @Test
    void snoopScheduleBlastsWithOneConnectionAUser() throws IOException {
        try (Target target = new Target(9080, false)) {
            Schedule_Snoop_Schedule_A1DF576F37EEAFA0D60FB53464666530 schedule =
                    new Schedule_Snoop_Schedule_A1DF576F37EEAFA0D60FB53464666530(null, "test");
            runFor(schedule, 2000, schedule::execute);
            StatTree stats = (StatTree) schedule.getStatisticsManager().getStatTree();
            assertTrue(count(stats, "connectionsuccess") >= 100);
            assertTrue(count(stats, "readsuccesses") > 0);
        }
    }
}
