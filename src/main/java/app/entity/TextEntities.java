/*
 * Describes a typed span of matched text (URL, hashtag, mention or cashtag) by its value and its
 * start and end offsets. Two entities are equal only when their type, offsets and value all match.
 */
package app.entity;


public class TextEntities {

    public static class Entity {

        public final String value;

        public final EntityType type;

        /**
         * Unlike value and type, start and end are mutable. Both feed equals and hashCode, so
         * shifting them while the entity is held in a hash set or used as a map key leaves it
         * filed under its old hash.
         */
        public int start;

        public int end;

        public enum EntityType {
            URL,
            HASHTAG,
            MENTION,
            CASHTAG
        }

        public Entity(int i, int i2, String str, EntityType entityType) {
            this.start = i;
            this.end = i2;
            this.value = str;
            this.type = entityType;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Entity)) {
                return false;
            }
            Entity entity = (Entity) obj;
            if (this.type.equals(entity.type) && this.start == entity.start && this.end == entity.end && this.value.equals(entity.value)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.type.hashCode() + this.value.hashCode() + this.start + this.end;
        }

        @Override
        public String toString() {
            // Renders as value(TYPE) [start,end], for example #news(HASHTAG) [0,5].
            StringBuilder sb = new StringBuilder();
            sb.append(this.value);
            sb.append("(");
            sb.append(this.type);
            sb.append(")");
            sb.append(" [");
            sb.append(this.start);
            sb.append(",");
            sb.append(this.end);
            sb.append("]");
            return sb.toString();
        }
    }

}
