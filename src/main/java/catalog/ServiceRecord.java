/*
 * Base type holding a service id, which is -1 until assigned.
 */
package catalog;

public abstract class ServiceRecord
{
    public long serviceId = -1;
}
