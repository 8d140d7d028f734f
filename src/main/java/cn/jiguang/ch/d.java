/*
 * Wraps a UUID as an immutable value: a null argument or the no-argument constructor gets a random
 * UUID, and equals and hashCode follow the wrapped UUID.
 */
package cn.jiguang.ch;

import java.util.UUID;

import app.codec.StringDecoder;

public final class d {
    public static final d a = new d(new UUID(0L, 0L));

    public final UUID b;

    public d() {
        this(null);
    }

    public d(UUID value) {
        this.b = (value == null) ? UUID.randomUUID() : value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ((object == null) || (d.class != object.getClass())) {
            return false;
        }

        d cuuid = (d) object;
        return b.compareTo(cuuid.b) == 0;
    }

    @Override
    public int hashCode() {
        return b.hashCode();
    }

    @Override
    public String toString() {
        // Returns the UUID's text with every occurrence of the decoded substring removed.
        return b.toString().replace(
                StringDecoder.decode(new byte[]{-107}, new byte[]{-72, 93}),
                "");
    }
}
