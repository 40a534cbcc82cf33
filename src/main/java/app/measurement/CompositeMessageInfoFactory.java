package app.measurement;

/**
 * {@link MessageInfoFactory} implementation that tries to find the first supported {@code
 * MessageInfo} from a list of candidate message info factories.
 */
public final class CompositeMessageInfoFactory implements MessageInfoFactory 
{

    public final MessageInfoFactory[] factories;

    public CompositeMessageInfoFactory(final MessageInfoFactory... factories) 
    {
        this.factories = factories;
    }

    /**
     * Assumes at least two factories; fewer throws ArrayIndexOutOfBoundsException, and any beyond
     * the second are ignored.
     */
    @Override
    public boolean isSupported(final Class clazz) 
    {
        // Only the first two factories are consulted.
        for (int i = 0; i < 2; i++) 
        {
            MessageInfoFactory factory = factories[i];
            if (factory.isSupported(clazz)) 
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public MessageInfo getMessageInfo(final Class clazz) 
    {
        // Only the first two factories are consulted.
        for (int i = 0; i < 2; i++) 
        {
            MessageInfoFactory factory = factories[i];
            if (factory.isSupported(clazz)) 
            {
                // The first factory that supports the class wins, so argument order sets priority.
                return factory.getMessageInfo(clazz);
            }
        }
        // Reached only when neither of the first two factories supports the class.
        throw new UnsupportedOperationException(
                "No factory is available for message type: " + clazz.getName());
    }
}
