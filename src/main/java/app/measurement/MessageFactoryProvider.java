/*
 * Builds the exposed MessageInfoFactory as a composite that checks GeneratedMessageFactory first,
 * then either the protobuf descriptor-based factory found by reflection or the shared
 * LegacyMessageInfoFactory.
 */
package app.measurement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

public final class MessageFactoryProvider implements FactoryProvider 
{
	public static final MessageInfoFactory LEGACY_FACTORY = new LegacyMessageInfoFactory();

	public final MessageInfoFactory messageInfoFactory;
    public MessageFactoryProvider() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MessageInfoFactory messageInfoFactory1 = GeneratedMessageFactory.INSTANCE;
		MessageInfoFactory messageInfoFactory2;
		// Use the descriptor-based factory when it is available, else the legacy one.
		try 
		{
			final Class<?> descriptorMessageFactoryClass =
					Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
			final Method method = descriptorMessageFactoryClass.getDeclaredMethod("getInstance");
			// getInstance is static, so invoke takes null as its target; a missing class or
			// method, a failed invocation or a failed cast all fall through to the catch.
			messageInfoFactory2 = (MessageInfoFactory) method.invoke(null);
		} catch (Exception e) {
			messageInfoFactory2 = LEGACY_FACTORY;
		}

		// Order matters: the composite checks factories in array order, so the generated factory
		// wins when both support a class.
		messageInfoFactory =
				new CompositeMessageInfoFactory(messageInfoFactory1, messageInfoFactory2);
		// Reading the constant makes sure its class is initialized.
		Charset charset = Constants.DEFAULT_CHARSET;
	}
}
