package app.managers;

/**
 * The type of the main component's managerRegistry slot; nothing reads members of it yet.
 */
public final class ManagerRegistry {
}
