/*
 * Tests @AutoWired injection into components scanned from this package. A field is filled through
 * its setter, and two components that reference each other both end up wired to the pooled
 * instances. A setter that throws turns the lookup into an InjectException. A field with no setter
 * is left null.
 */
package man.nio.inject;

import man.nio.AutoWired;
import man.nio.BeanFactory;
import man.nio.Component;
import man.nio.InjectException;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class InjectTest {

    @Component
    public static class Name {
    }

    @Component
    public static class User {
        /**
         * The setter is named after the field, so userName is matched with setUserName.
         */
        @AutoWired
        private Name userName;

        public User setUserName(Name userName) {
            this.userName = userName;
            return this;
        }
    }

    @Component
    public static class Left {
        @AutoWired
        private Right right;

        public Left setRight(Right right) {
            this.right = right;
            return this;
        }
    }

    @Component
    public static class Right {
        @AutoWired
        private Left left;

        public Right setLeft(Left left) {
            this.left = left;
            return this;
        }
    }

    @Component
    public static class Broken {
        @AutoWired
        private Name name;

        public Broken setName(Name name) {
            // Always throws, so looking up Broken is expected to fail.
            throw new IllegalStateException("refused");
        }
    }

    @Component
    public static class NoSetter {
        @AutoWired
        private Name name;
    }

    @BeforeClass
    public static void scan() throws Exception {
        BeanFactory.scannPackage("man.nio.inject");
    }

    @Test
    public void fieldIsFilledThroughItsSetter() {
        User user = (User) BeanFactory.getBean(User.class);
        assertSame(BeanFactory.getBean(Name.class), user.userName);
    }

    @Test
    public void componentsThatWireEachOtherAreBothFilled() {
        Left left = (Left) BeanFactory.getBean(Left.class);
        assertSame(BeanFactory.getBean(Right.class), left.right);
        // Unlike the bean methods in ConfigTest, components that need each other raise no error:
        // the Right held by left points back to the same Left.
        assertSame(left, left.right.left);
    }

    @Test(expected = InjectException.class)
    public void throwingSetterEndsLookup() {
        BeanFactory.getBean(Broken.class);
    }

    @Test
    public void fieldWithoutSetterStaysNull() {
        assertNull(((NoSetter) BeanFactory.getBean(NoSetter.class)).name);
    }
}
