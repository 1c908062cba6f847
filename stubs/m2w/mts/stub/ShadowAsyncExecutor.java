// Stand-in for the device's asset loading thread: a Robolectric shadow of libGDX's AsyncExecutor
// that runs each task at once on the calling thread, so how many frames a load takes does not
// depend on the wall clock and runs and tests repeat.
package m2w.mts.stub;

import java.lang.reflect.Constructor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

@Implements(value = AsyncExecutor.class, isInAndroidSdk = false)
public class ShadowAsyncExecutor {

	@Implementation
	protected <T> AsyncResult<T> submit(final AsyncTask<T> task) throws Exception {
		final FutureTask<T> future = new FutureTask<T>(task::call);
		// The task completes before submit returns, and any exception it throws is held in the
		// future, not thrown here.
		future.run();
		final Constructor<AsyncResult> result = AsyncResult.class.getDeclaredConstructor(Future.class);
		result.setAccessible(true);
		return result.newInstance(future);
	}
}
