/*
 * Shows both ways of supplying beans. Config's @Bean methods build a Greeting and a Welcome, and
 * welcome receives the Greeting bean as its argument. Greeter is a @Component whose @AutoWired
 * field is filled through setGreeting. main scans this package, then prints "Greeter: Hello,
 * world" and "Welcome: Hello, welcome".
 */
package man.nio.example;

import man.nio.AutoWired;
import man.nio.Bean;
import man.nio.BeanFactory;
import man.nio.Component;
import man.nio.Configuration;

/**
 * Scans this package, then prints the beans it gets.
 */
public class Example {

    public static class Greeting {
        private final String text;

        public Greeting(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static class Welcome {
        private final Greeting greeting;

        public Welcome(Greeting greeting) {
            this.greeting = greeting;
        }

        @Override
        public String toString() {
            return greeting + ", welcome";
        }
    }

    @Configuration
    public static class Config {
        @Bean
        public Greeting greeting() {
            return new Greeting("Hello");
        }

        @Bean
        public Welcome welcome(Greeting greeting) {
            return new Welcome(greeting);
        }
    }

    @Component
    public static class Greeter {
        @AutoWired
        private Greeting greeting;

        public Greeter setGreeting(Greeting greeting) {
            this.greeting = greeting;
            return this;
        }

        public String greet(String name) {
            return greeting + ", " + name;
        }
    }

    public static void main(String[] args) throws Exception {
        BeanFactory.scannPackage("man.nio.example");
        // getBean returns Object, hence the cast.
        Greeter greeter = (Greeter) BeanFactory.getBean(Greeter.class);
        System.out.println("Greeter: " + greeter.greet("world"));
        System.out.println("Welcome: " + BeanFactory.getBean(Welcome.class));
    }
}
