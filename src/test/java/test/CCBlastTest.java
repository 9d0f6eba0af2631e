/*
 * Runs CCBlast against a small HTTP target on loopback and checks the counts it records in the
 * run's stat tree. Each test starts a Target with a list of canned answers. It then runs the blast
 * through runFor until a timer thread asks the run to stop, and reads stats by slash-separated
 * path with count. The target's own counters, the bytes it read and the connections the client
 * closed, are compared with the blast's stats. The class timeout cuts off any test after 30
 * seconds.
 */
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
     * A full answer of 43 bytes: 17 for the status line, 19 for the Content-Length line, 2 for the
     * blank line and 5 for the body.
     */
    static final String OK = "HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nsnoop";

    /**
     * A target on loopback that answers the requests of each kept-alive connection with the answers in
     * turn, and counts the bytes of the requests it reads. A '|' in an answer is a pause between two
     * writes, and a null answer ends the connection. It counts the connections that the client closes.
     */
    static class Target implements AutoCloseable {
        /**
         * Bound to loopback only. Port 0 lets the system pick a free port, which is read back with
         * getLocalPort, and the backlog of 200 lets that many pending connections queue before
         * accept takes them.
         */
        final ServerSocket server;
        /**
         * Each request line's length plus two for the CRLF that readLine strips; with ISO-8859-1
         * one char is one byte, so this sum can be compared with the blast's bytes written.
         */
        final AtomicLong bytesRead = new AtomicLong();
        /**
         * Counts connections whose input reached its end because the client closed its side; a
         * connection that ends with an IOException is not counted.
         */
        final AtomicLong closedByClient = new AtomicLong();

        Target(int port, String... answers) throws IOException {
            server = new ServerSocket(port, 200, InetAddress.getLoopbackAddress());
            // Accepts on one daemon thread and gives each connection its own thread, so a long
            // connection does not hold up the next accept; close makes accept throw, which ends
            // this loop.
            daemon(() -> {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        daemon(() -> answer(socket, answers));
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            });
        }

        /**
         * A blank line ends a request's headers and takes the next answer, cycling through the
         * list; with answers {OK, null}, the first request gets OK and the second ends the
         * connection.
         */
        private void answer(Socket socket, String[] answers) {
            // The socket is closed on every way out of this block, including after an exception.
            try (socket) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                OutputStream out = socket.getOutputStream();
                int n = 0;
                for (String line; (line = in.readLine()) != null; ) {
                    bytesRead.addAndGet(line.length() + 2);
                    if (!line.isEmpty()) { continue; }
                    String answer = answers[n++ % answers.length];
                    if (answer == null) {
                        // Sends end of stream to the client, then drains its input until the
                        // client closes, so that the close is seen here and counted below.
                        socket.shutdownOutput();
                        while (in.read() >= 0) { }
                        break;
                    }
                    // Each '|' splits the answer into writes 5 ms apart, so the client is likely
                    // to receive the parts in separate reads.
                    String[] parts = answer.split("\\|");
                    for (int i = 0; i < parts.length; i++) {
                        if (i > 0) { Thread.sleep(5); }
                        out.write(parts[i].getBytes(StandardCharsets.ISO_8859_1));
                    }
                }
                closedByClient.incrementAndGet();
            } catch (IOException | InterruptedException e) {
                // the connection is over
            }
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }

    /**
     * Daemon threads, so that target and timer threads still running do not keep the JVM alive
     * after the tests.
     */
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
        // The job runs on the calling thread and must return once the stop is asked for; if it
        // does not, the class timeout fails the test.
        job.run();
    }

    static StatTree blast(long millis, String... args) {
        // A user with no parent is its own run, so it owns the stat tree returned below; exec must
        // return null.
        VirtualUser user = new VirtualUser(null);
        runFor(user, millis, () -> assertNull(new CCBlast().exec(user, args)));
        return (StatTree) user.getStatisticsManager().getStatTree();
    }

    static long count(StatTree tree, String path) {
        IStatTree stat = tree;
        // Walks the path one name at a time; the StatTree shown creates a missing node on first
        // lookup, so a stat that was never recorded gives a count of 0 instead of failing.
        for (String name : path.split("/")) { stat = stat.getStat(name, StatType.STRUCTURE); }
        return ((StatTree) stat).getCount();
    }

    @Test
    void blastCountsEveryRequestAndItsBytes() throws IOException {
        try (Target target = new Target(0, OK)) {
            // The arguments are host, path, port and a number that this test expects to equal the
            // successful connections, here 2.
            StatTree stats = blast(1000, "localhost", "/snoop", "" + target.server.getLocalPort(), "2");
            assertEquals(2, count(stats, "connectionsuccess"));
            assertTrue(count(stats, "readsuccesses") > 0);
            // Each successful read must count as one completed, timed Ping transaction, and each
            // write attempt as one attempted Ping.
            assertEquals(count(stats, "readsuccesses"), count(stats, "Transactions/Completed/Ping"));
            assertEquals(count(stats, "readsuccesses"), count(stats, "Transactions/Execution Time/Ping"));
            assertEquals(count(stats, "writeattempts"), count(stats, "Transactions/Attempts/Ping"));
            // Every request byte the target read must have been counted as written by the blast.
            assertEquals(target.bytesRead.get(), ((StatTree) stats.getStat("byteswritten", StatType.STATIC)).getSum());
            // Each read is one OK answer, so 10 reads, for example, must sum to 430 bytes.
            assertEquals(count(stats, "readsuccesses") * 43, ((StatTree) stats.getStat("bytesread", StatType.STATIC)).getSum());
        }
    }

    @Test
    void blastReadsAnswersThatComeApartOrChangeSize() throws IOException {
        // The first two sets split one answer before the body or after the status line; the third
        // alternates a 59-byte answer, which has an extra 16-byte Server line, with the 43-byte
        // OK.
        String[][] answerSets = {
                { "HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\n|snoop" },
                { "HTTP/1.1 200 OK\r\n|Content-Length: 5\r\n\r\nsnoop" },
                { "HTTP/1.1 200 OK\r\nServer: target\r\nContent-Length: 5\r\n\r\nsnoop", OK } };
        for (String[] answers : answerSets) {
            try (Target target = new Target(0, answers)) {
                StatTree stats = blast(1000, "localhost", "/snoop", "" + target.server.getLocalPort(), "1");
                assertEquals(1, count(stats, "connectionsuccess"), answers[0]);
                // More than two reads on one connection means the blast found where each answer
                // ends, whether the answer came in pieces or changed size between requests.
                assertTrue(count(stats, "readsuccesses") > 2, answers[0]);
                assertEquals(count(stats, "readsuccesses"), count(stats, "Transactions/Completed/Ping"));
            }
        }
    }

    @Test
    void blastClosesEachConnectionThatTheTargetEnds() throws IOException, InterruptedException {
        // The second request on each connection gets no answer and the connection is ended, so the
        // blast has to open new connections to go on.
        try (Target target = new Target(0, OK, null)) {
            StatTree stats = blast(1000, "localhost", "/snoop", "" + target.server.getLocalPort(), "1");
            long connections = count(stats, "connectionsuccess");
            assertTrue(connections > 2);
            // The target threads see the closes on their own, possibly after blast has returned,
            // so this waits up to 100 times 10 ms for them to catch up.
            for (int i = 0; i < 100 && target.closedByClient.get() < connections; i++) { Thread.sleep(10); }
            assertEquals(connections, target.closedByClient.get());
        }
    }

    @Test
    void blastWithNothingListeningCountsOnlyAttempts() throws IOException {
        int port;
        // Binds a free port and closes it again, so that nothing listens on it when the blast
        // connects.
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
        // Listens on the fixed port 9080, since this test gives the schedule no port; the
        // constructor throws if that port is in use.
        try (Target target = new Target(9080, OK)) {
            // A schedule with no parent is the run, so its stat tree gathers the counts of all
            // actions under it.
            Schedule_Snoop_Schedule_A1DF576F37EEAFA0D60FB53464666530 schedule =
                    new Schedule_Snoop_Schedule_A1DF576F37EEAFA0D60FB53464666530(null, "test");
            runFor(schedule, 4000, schedule::execute);
            StatTree stats = (StatTree) schedule.getStatisticsManager().getStatTree();
            assertTrue(count(stats, "connectionsuccess") >= 100);
            assertTrue(count(stats, "readsuccesses") > 0);
        }
    }
}
