/*
 * Tests bean methods of a @Configuration class after scanning this package and then man.nio.repo.
 * The tests expect four things: a parameterless method's result to be registered under its runtime
 * class; parameters, including the component Repo scanned later, to be resolved from the pool; a
 * method's result to get no field injection; and two methods that take each other's results to
 * raise CyclicDependencyException naming both.
 */
package man.nio.config;

import man.nio.AutoWired;
import man.nio.Bean;
import man.nio.BeanFactory;
import man.nio.Configuration;
import man.nio.CyclicDependencyException;
import man.nio.repo.Repo;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ConfigTest {

    public static class Clock {
    }

    public static class Service {
        private Repo repo;
    }

    public static class Report {
        private Service service;
    }

    public static class Missing {
    }

    public static class Plain {
        @AutoWired
        private Missing missing;

        public Plain setMissing(Missing missing) {
            this.missing = missing;
            return this;
        }
    }

    public static class Egg {
    }

    public static class Hen {
    }

    @Configuration
    public static class Config {
        /**
         * Declared to return Object, yet the test expects a bean for Clock and none for Object.
         */
        @Bean
        public Object clock() {
            return new Clock();
        }

        /**
         * Repo comes from the package scanned second, and the Clock argument is unused but must
         * still be supplied.
         */
        @Bean
        public Service service(Repo repo, Clock clock) {
            Service service = new Service();
            service.repo = repo;
            return service;
        }

        @Bean
        public Report report(Service service) {
            Report report = new Report();
            report.service = service;
            return report;
        }

        @Bean
        public Plain plain() {
            return new Plain();
        }

        /**
         * egg needs a Hen and hen needs an Egg, so neither can run first; the expected message
         * holds "egg (" plus Hen's type name and "hen (" plus Egg's.
         */
        @Bean
        public Egg egg(Hen hen) {
            return new Egg();
        }

        @Bean
        public Hen hen(Egg egg) {
            return new Hen();
        }
    }

    @BeforeClass
    public static void scan() throws Exception {
        BeanFactory.scannPackage("man.nio.config");
        // Repo is scanned only after Config, so service must still find it.
        BeanFactory.scannPackage("man.nio.repo");
    }

    @Test
    public void parameterlessBeanRunsAtScanTimeUnderItsRuntimeClass() {
        assertTrue(BeanFactory.hasBean(Clock.class));
        assertFalse(BeanFactory.hasBean(Object.class));
    }

    @Test
    public void beanMethodsWithParametersAreResolved() {
        Report report = (Report) BeanFactory.getBean(Report.class);
        assertSame(BeanFactory.getBean(Service.class), report.service);
        assertSame(BeanFactory.getBean(Repo.class), report.service.repo);
        // The Clock injected into the Repo component is the very object the clock method returned.
        assertSame(BeanFactory.getBean(Clock.class), report.service.repo.clock);
    }

    @Test
    public void beanResultIsNotFieldInjected() {
        // Plain carries an @AutoWired field and a setter, yet the field is expected to stay null.
        assertNull(((Plain) BeanFactory.getBean(Plain.class)).missing);
    }

    @Test
    public void beanMethodsThatWaitOnEachOtherAreCyclic() {
        try {
            BeanFactory.getBean(Egg.class);
            fail();
        } catch (CyclicDependencyException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("egg (" + Hen.class.getTypeName() + ")"));
            assertTrue(e.getMessage(), e.getMessage().contains("hen (" + Egg.class.getTypeName() + ")"));
        }
    }
}
