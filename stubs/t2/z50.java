// Stand-in for the Mobile Ads SDK's background executors.
package t2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class z50 {

    public static final Executor a = Executors.newSingleThreadExecutor();
}
