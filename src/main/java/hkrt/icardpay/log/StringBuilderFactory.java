/*
 * Supplies the pooled builders used by Logger: makeObject creates an empty one and passivateObject
 * truncates one to length zero for reuse.
 */
package hkrt.icardpay.log;

import hkrt.icardpay.log.pool.BasePoolableObjectFactory;

public class StringBuilderFactory extends BasePoolableObjectFactory<StringBuilder>
{
	@Override
	public StringBuilder makeObject() throws Exception
	{
		return new StringBuilder();
	}

	@Override
	public void passivateObject(StringBuilder obj) throws Exception
	{
		obj.setLength(0);
	}
}
