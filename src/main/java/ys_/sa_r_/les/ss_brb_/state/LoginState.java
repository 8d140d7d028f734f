/*
 * Defines the login states that LoginStateHolder publishes. Idle, Loading and Success are
 * stateless and used through their shared INSTANCE; Cancelled and Failure carry a result code and
 * message and compare by value, so two instances with the same code and message are equal.
 */
package ys_.sa_r_.les.ss_brb_.state;

import app.codec.StringDecoder;
import app.util.lang.Equality;

/**
 * 登录状态接口
 */
public interface LoginState {

    /**
     * There is no equals override, so compare these by identity with INSTANCE; a separately
     * created new Idle() would not equal it.
     */
    final class Idle implements LoginState {

        public static final Idle INSTANCE = new Idle();
    }

    final class Loading implements LoginState {

        public static final Loading INSTANCE = new Loading();
    }

    final class Success implements LoginState {

        public static final Success INSTANCE = new Success();
    }

    final class Cancelled implements LoginState {

        public final int code;
        public final String msg;

        public Cancelled(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Cancelled)) return false;
            Cancelled cancelled = (Cancelled) o;
            if (code != cancelled.code) return false;
            return Equality.areEqual(msg, cancelled.msg);
        }

        @Override
        public int hashCode() {
            int result = code;
            // msg is dereferenced here, so hashCode needs a non-null msg; e.g. code 2 and msg "a"
            // give 31*2+97 = 159.
            result = 31 * result + msg.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + ")";
        }
    }

    /**
     * Same structure and equality rules as Cancelled, but the instanceof check keeps a Failure
     * from ever equaling a Cancelled with the same code and message.
     */
    final class Failure implements LoginState {

        public final int code;
        public final String msg;

        public Failure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Failure)) return false;
            Failure failure = (Failure) o;
            if (code != failure.code) return false;
            return Equality.areEqual(msg, failure.msg);
        }

        @Override
        public int hashCode() {
            int result = code;
            result = 31 * result + msg.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + ")";
        }
    }
}
