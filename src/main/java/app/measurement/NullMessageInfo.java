/*
 * MessageInfo whose three methods each throw NullPointerException through throw null.
 */
package app.measurement;

public final class NullMessageInfo implements MessageInfo 
{
	
	@Override
	public int getEncodingType() {
		throw null;
	}

	@Override
	public boolean isProto3() {
		throw null;
	}

	@Override
	public UInt32 getUnknownFieldSchema() {
		throw null;
	}
}
