package prophecy.t.t04;

import cytaren.util.IRunnable;
import cytaren.util.NoResult;
import cytaren.util.ObjectUtil;
import cytaren.util.Result;

import prophecy.t.t01.IRunner;
import prophecy.t.t01.RunnableC;

public class Runner implements IRunner{

	public Runner(){
	}
	
/**
 * Runs the given object if it is an instance of IRunnable or RunnableC.
 * Else throws an exception.
 */
	public Object run(Object o){
		Result<Object> result = runB(o);
		if (result.isSuccess()){
			return result.getValue();
		}else{
			// A failed Result holds the exception that stopped the run, or a NoResult's message.
			throw asRuntimeException(result.getException());
		}
	}
	
	/**
	 * Keeps runtime exceptions as they are, wraps checked ones, and creates one when t is null.
	 */
	private RuntimeException asRuntimeException(Throwable t){
		if (t instanceof RuntimeException){
			return (RuntimeException) t;
		}
		if (t == null){
			return new RuntimeException();
		}
		return new RuntimeException(t);
	}
		
/**
 * Runs the given object if it is an instance of IRunnable or RunnableC.
 * Else returns a NoResult.
 */
	public Result<Object> runB(Object o){
        o = ExUtil2.expandFully(o);
        if (o instanceof IRunnable){
            try{
            	IRunnable runnable = (IRunnable)o;
            	// Exceptions thrown by IRunnable.run are packed into the Result instead of
            	// propagating.
            	return new Result(runnable.run());
            }catch(Throwable t){
            	return new Result(t);
            }
        }else if (o instanceof RunnableC){
        	RunnableC runnable = (RunnableC)o;
        	// RunnableC receives this runner; exceptions from its run are not caught here.
        	return new Result(runnable.run(this));
        }
        return new NoResult("Don't know how to run " + ObjectUtil.nice(o));
	}
	
	public Object runUntil(Object o, Predicate predicate){
		Object valid = o;
		// o is checked before any run, so an o that already passes comes back unchanged.
		while (!predicate.check(o)){
			valid = run(o);
			o = valid;
		}
		return valid;
	}
	
	public Object runWhileRunnable(Object o){
		while (true){
			// Stops at the first object runB cannot run and returns it; a chain of runnables that
			// never ends keeps looping.
			Result<Object> result = runB(o);
			if (!result.isSuccess()){
				return o;
			}
			o = result.get();
		}
	}

}
