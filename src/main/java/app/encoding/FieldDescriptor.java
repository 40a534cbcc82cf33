/*
 * Pairs a field name with a class-keyed property map; equality and hashing both use the two parts,
 * so descriptors with the same name but different properties differ.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

/**
 * Describes a field by its name and a map of properties keyed by class.
 */
public final class FieldDescriptor {
  public final String name;
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    // The map is stored without copying, and neither argument is null-checked, so a null name
    // makes equals and hashCode throw.
    this.properties = properties;
  }

  /** Constructs a {@link FieldDescriptor} given the field name. */
  public static FieldDescriptor forName(String name) {
    // Uses the shared empty map, which rejects changes.
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    return this.name.equals(that.name) && this.properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    // Gives 31 * name.hashCode() + properties.hashCode(), which matches equals.
    int hashCode = name.hashCode();
    hashCode = 31 * hashCode;
    hashCode += properties.hashCode();
    return hashCode;
  }

  @Override
  public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("FieldDescriptor{name=");
      sb.append(name);
      sb.append(", properties=");
      // Only the property values are printed, not their class keys.
      sb.append(properties.values());
      sb.append('}');
      return sb.toString();
  }
}
