package test;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class CCBlast implements ICustomCode2 {

    /**
     * Ordinals index each Blaster's statArray, and the lowercased names become the counter names
     * in the stat tree.
     */
    public static enum Stats {
        // MEASURE OF THROUGHPUT
        READSUCCESSES,

        // MEASURES THE OVERHEAD OF CONNECTION CREATION
        CONNECTIONSUCCESS,
        CONNECTIONATTEMPTS,

        // MEASURES AMOUNT OF TRAFFIC
        BYTESREAD,
        READATTEMPTS,
        BYTESWRITTEN,

        // USED TO CALCULATE SUCCESS RATIO
        WRITEATTEMPTS;

        String stringName = null;

        @Override
        public String toString() {
            // The lowercase name is computed on first use and reused after that.
            if (stringName == null) {
                stringName = super.toString().toLowerCase();
            }
            return stringName;
        }
    }

    private String hostname = "blasthost.example";
    private String url = "/daytrader/servlet/PingServlet";
    private int port = 9080;
    private int connections = 30;

    // time between updates to calling thread in milliseconds:
    private final long sleepTime = 1000L;
    private final boolean metrics = true;
    private final boolean debug = false;

    private IStatTree rootStat = null;
    private IStatTree tranStat;
    private IStatTree timeStat;
    private IStatTree completeStat;
    private IStatTree attemptStat;
    private IStat timeDataStat;
    private IStat completeDataStat;
    private IScalar attemptDataStat;


    @Override
    public String exec(ITestExecutionServices tes, String[] args) {
    	// The services object must be a KAction. Any other implementation throws
    	// ClassCastException here. The cast gives access to getStopRequested.
    	KAction action = (KAction)tes;

    	// Arguments are parsed first so that connections is fixed before the blaster array is
    	// sized.
    	processArgs(args);
        rootStat = tes.getStatisticsManager().getStatTree();
        // The Ping execution-time, completion-rate and attempt statistics are only created when a
        // stat tree exists.
        if (rootStat != null) {
            // API call to get the GUI statistics
            tranStat = rootStat.getStat("Transactions", StatType.STRUCTURE);
            timeStat = tranStat.getStat("Execution Time", StatType.STRUCTURE);
            completeStat = tranStat.getStat("Completed", StatType.STRUCTURE);
            attemptStat = tranStat.getStat("Attempts", StatType.STRUCTURE);

            // API call to create custom statistics
            timeDataStat = (IStat) timeStat.getStat("Ping", StatType.RANGE);
            completeDataStat = (IStat) completeStat.getStat("Ping", StatType.RATE);
            attemptDataStat = (IScalar) attemptStat.getStat("Ping", StatType.SCALAR);
        }

        // array of threads sending requests
        Blaster[] blasters = null;

        try {
            // One thread per connection. A count of zero starts none and only waits for stop. A
            // negative count throws NegativeArraySizeException.
            blasters = new Blaster[connections];
            for (int i = 0; i < connections; ++i) {
                blasters[i] = new Blaster();
                // Daemon threads cannot keep the JVM alive if they outlast the bounded joins
                // below.
                blasters[i].setDaemon(true);
                blasters[i].start();
            }

            // now sleep
            while (!action.getStopRequested()) {
                // Checks for a stop request once per sleepTime (1 s).
                Thread.sleep(sleepTime);
            }
        }
        catch (InterruptedException ie) {
        	// Restoring the flag lets the caller see the interrupt while shutdown still proceeds.
        	Thread.currentThread().interrupt();  // Set the interrupt flag
        }

        // tell all the blasters to stop and join on them
        for (int i=0; i < connections; ++i) { blasters[i].shutdown(); }
        for (int i=0; i < connections; ++i) {
            // Each join waits at most sleepTime, so shutdown can take up to connections seconds. A
            // thread blocked in a read may still be running afterwards.
            try { blasters[i].join(sleepTime); }
            catch (InterruptedException ie) { 
            	Thread.currentThread().interrupt();  // Set the interrupt flag
            }
        }
  
        return null;
    }

    /**
     * Positional arguments are hostname, url, port and connections. Missing ones keep the
     * defaults. A non-numeric port or count throws NumberFormatException.
     */
    private void processArgs(String[] args) {
        if (args.length > 0) { hostname = args[0]; }
        if (args.length > 1) { url = args[1]; }
        if (args.length > 2) { port = Integer.parseInt(args[2]);  }
        if (args.length > 3) { connections = Integer.parseInt(args[3]); }
    }


    public static final int numStats = Stats.values().length;

    /**
     * One thread that repeatedly sends the same GET over one kept-alive socket. It reconnects
     * after EOF or any error.
     */
    public class Blaster extends Thread {

        private IScalar statArray[] = new IScalar[numStats];

        private static final String LATIN1 = "latin1";
        private static final String SPACE = " ";
        private static final String GET = "GET ";

        /**
         * Set by shutdown and checked once per request cycle.
         */
        private volatile boolean stopRequested = false;

        Socket socket = null;
        OutputStream writer;
        InputStream reader;
        String input;
        /**
         * The header search only sees the bytes returned by the current read into this buffer.
         */
        byte[] buffer = new byte[8192];
        int result;
        boolean gotContentLength;
        int thisnumread;
        int contentlength;
        int headerSize;
        int lastContentLengthPos;
        int lastHeaderEndPos;

        @Override
        public void run() {
            long start = 0;
            String host;
            try {
                host = InetAddress.getByName(hostname).getHostName();
            } catch (UnknownHostException uhe) {
                logException(uhe);
                // On failure the Host header carries an empty name.
                host = "";
            }

            // Completes the request line "GET <url> " and ends with a blank line, so the request
            // has no body.
            String requestHeaders = new StringBuilder(
                    "HTTP/1.1\r\n" +
                    "Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n" +
                    "Accept-Language: en-us\r\n" +
                    "Accept-Encoding: gzip, deflate\r\n" +
                    "User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)\r\n" +
                    "Host: ").
                append(host).
                append("\r\n").
                append("Connection: Keep-Alive\r\n").
                append("\r\n").
                toString();

            char headerEndStr[] = { '\r', '\n', '\r', '\n' };
            char contentLengthStr[] = { 'C', 'o', 'n', 't', 'e', 'n', 't', '-', 'L', 'e', 'n', 'g', 't', 'h' };

            StringBuffer requestSB = new StringBuffer();
            requestSB.append(GET).
                append(url).
                append(SPACE).
                append(requestHeaders);

            byte bytes[] = null;
            try {
                // Encoded once and resent unchanged on every pass.
                bytes = requestSB.toString().getBytes(LATIN1);
            } catch (UnsupportedEncodingException e1) {
                logException(e1);
                return;
            }

            while (!stopRequested) {
                // Per-response state is reset before each request.
                gotContentLength = false;
                contentlength = 0;
                thisnumread = 0;

                if (socket == null) {
                    // socketConnect returns null on failure, so a connection is attempted again on
                    // the next pass.
                    socket = socketConnect(hostname, port);
                }

                try {
                    // The attempt is counted before writing, so failed writes still count.
                    if (rootStat != null) { attemptDataStat.increment(); }
                    incStat(Stats.WRITEATTEMPTS);
                    // The timing covers both the write and the whole response read.
                    start = System.currentTimeMillis();
                    writer.write(bytes);
                    writer.flush();
                    incStat(Stats.BYTESWRITTEN, bytes.length);
                    incStat(Stats.READATTEMPTS);


                    /*
                     * Process the response, limiting reads to the expected size of result
                     */
                    while ((result = reader.read(buffer)) >= 0) {
                        incStat(Stats.BYTESREAD, result);
                        thisnumread += result;

                        if (!gotContentLength) {
                            /*
                             * Locate the end of the headers and the Content-Length header.
                             * The header can be anywhere in the text of the reply.
                             */
                            int headerEndPos = lastHeaderEndPos = findString(buffer, result, headerEndStr, Math.max(lastHeaderEndPos, 0));
                            if (headerEndPos == -1) {
                                lastHeaderEndPos = headerEndPos = findString(buffer, result, headerEndStr);
                            }

                            int contentLengthPos = lastContentLengthPos = findString(buffer, result, contentLengthStr, Math.max(lastContentLengthPos, 0));
                            if (contentLengthPos == -1) {
                            	lastContentLengthPos = contentLengthPos = findString(buffer, result, contentLengthStr);
                            }


                            if (headerEndPos >= 0) {
                                // Adds the bytes of earlier reads and the 4 bytes of CRLFCRLF. For
                                // example, a terminator found at 120 of the first read means the body
                                // starts at 124.
                                headerSize = (thisnumread - result + headerEndPos + headerEndStr.length);
                            }

                            if (contentLengthPos >= 0) {
                                /*
                                 * Convert contentlength through manual digit conversion.
                                 */
                                // shift forward until a digit is encountered,
                                // ie.  +1 for each digit encountered
                                int i = (contentLengthPos + contentLengthStr.length + 2);
                                int startPos = i, len = 0;
                                while('0' <= buffer[i] && buffer[i] <= '9') {
                                    i++;
                                    len++;
                                }

                                int placeValue = 1;
                                // go back to the start of the integer and figure out contentlength
                                for (int k = (startPos + len - 1); k >= startPos; --k) {
                                    int num = buffer[k] - '0';
                                    contentlength += (num * placeValue);
                                    placeValue = (placeValue * 10);
                                }
                                gotContentLength = true;
                            }
                        }

                        // The response is complete when the bytes read after the headers equal the
                        // Content-Length.
                        if ((thisnumread - headerSize) == contentlength) {

                            incStat(Stats.READSUCCESSES);
                            long end = System.currentTimeMillis();
                            // Submits elapsed milliseconds to the range stat and one completion to
                            // the rate stat.
                            if (rootStat != null) {
                                timeDataStat.submitDataPoint(end - start);
                                completeDataStat.submitDataPoint(1L);
                            }
                            
                            break;
                        }
                    }
                    // A negative read result means the server closed the stream.
                    if (result < 0) {
                        // connection closed by the server, reconnect on the next pass
                        close(socket);
                        socket = null;
                    }
                }

                /*
                 * If server or connection error, reconnect socket
                 */
                catch (Exception e) {
                    logException(e);
                    // Any failure closes and drops the socket so the next pass reconnects.
                    close(socket);
                    socket = null;
                }
            }
            close(socket);
        }

        private void close(Socket socket) {
            if (socket != null) {
                try { socket.close(); } catch (IOException e) { logException(e); }
            }
        }

        /**
         * find the start position of a sub string in a byte array.  First and last occurrence are
         * not necessarily the same positions.
         *
         * @param cb
         * @param length the number of bytes of cb to search
         * @param s
         * @return the first occurrence, or -1 if not present.
         */
        private int findString(byte cb[], int length, char s[]) {
            return findString(cb, length, s, 0);
        }

        /**
         * find the position of a substring in a byte array, starting at the provided position.
         *
         * @param cb
         * @param length the number of bytes of cb to search
         * @param s
         * @param startPos (Must be zero or greater)
         * @return the first occurrence of the sub string, or -1 if not present.
         */
        private int findString(byte cb[], int length, char s[], int startPos) {
            // Compares bytes to chars, so only single-byte characters can match. A startPos at or
            // past length returns -1, and so does a match cut off at length.
            int result = -1;
            boolean match = false;
            int j = 0;
            for (int i = startPos; i < length && j < s.length; ++i) {
                if (cb[i] == s[j]) {
                    if (!match) {
                        result = i;
                        match = true;
                    }
                    j++;
                }
                else {
                    j = 0;
                    result = -1;
                    match = false;
                }
            }

            return (j == s.length) ? result : -1;
        }

        public void shutdown() {
            // Takes effect at the next loop check. A read already in progress is not interrupted.
            stopRequested = true;
        }

        /**
         * Sets the writer and reader fields as a side effect. Returns null on any failure.
         * Attempts are counted even when they fail.
         */
        private Socket socketConnect(String hostname, int port) {
            Socket socket = null;

            /*
             * Connect to a socket
             */
            try {
                incStat(Stats.CONNECTIONATTEMPTS);
                socket = new Socket(hostname, port);
                writer = socket.getOutputStream();
                reader = socket.getInputStream();
                incStat(Stats.CONNECTIONSUCCESS);
            } catch (Exception e) {
                // Catches Unknown Host, No Route to Host, Failed to connect and other Socket Exceptions
                logException(e);
            }

            return socket;
        }

        private void incStat(Stats stat, int num) {
            // With metrics false or no stat tree, no stats are looked up or updated.
            if (metrics && rootStat != null) {
                IScalar theStat = getStat(stat);
                theStat.increment(num);
            }
        }

        /**
         * Creates each counter under the root tree on first use and caches it per thread. This
         * relies on rootStat being set.
         */
        private IScalar getStat(Stats stat) {
            if (statArray[stat.ordinal()] == null) {
                statArray[stat.ordinal()] = (IScalar) rootStat.getStat(stat.toString(), StatType.STATIC);
            }
            return statArray[stat.ordinal()];
        }

        private void incStat(Stats stat) {
            incStat(stat, 1);
        }

        private void logException(Exception e) {
            // With debug false, exceptions are swallowed silently.
            if (debug) { e.printStackTrace(); }
        }
    }
}
