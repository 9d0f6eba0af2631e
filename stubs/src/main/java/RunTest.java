// Stand-in of the load-test engine: plays its part for one class of package test and no more.
// java [-Dloops=N] [-Dseconds=S] -cp target/classes RunTest CLASS [ARG...]

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatTree;

import java.util.Arrays;

/**
 * Loads the named class: custom code is called on a new virtual user up to loops times, and any
 * other action is constructed without a parent and executed; after the given seconds a daemon
 * thread requests stop, and then the run's stats print.
 */
public class RunTest {

    public static void main(String[] args) throws Exception {
        Class<?> type = Class.forName(args[0]);
        String[] codeArgs = Arrays.copyOfRange(args, 1, args.length);
        int loops = Integer.getInteger("loops", 1);
        long seconds = Long.getLong("seconds", 10);

        KAction run;
        Runnable job;
        if (ICustomCode2.class.isAssignableFrom(type)) {
            ICustomCode2 code = (ICustomCode2) type.getConstructor().newInstance();
            VirtualUser user = new VirtualUser(null);
            run = user;
            job = () -> {
                for (int i = 1; i <= loops && !user.isLoopBroken(); ++i) {
                    System.out.println(code.exec(user, codeArgs));
                    if (user.isLoopBroken()) { System.out.println("loop broken after iteration " + i); }
                }
            };
        } else {
            KAction test = (KAction) type.getConstructor(IContainer.class, String.class).newInstance(null, "RunTest");
            run = test;
            job = test::execute;
        }

        Thread stopper = new Thread(() -> {
            try {
                Thread.sleep(seconds * 1000);
                run.requestStop();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        });
        stopper.setDaemon(true);
        stopper.start();

        job.run();
        ((StatTree) run.getStatisticsManager().getStatTree()).print("", System.out);
    }
}
