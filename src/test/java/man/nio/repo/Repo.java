/*
 * Component whose Clock is expected to be ConfigTest's clock bean; ConfigTest scans this package
 * after its configuration.
 */
package man.nio.repo;

import man.nio.AutoWired;
import man.nio.Component;
import man.nio.config.ConfigTest.Clock;

/**
 * Scanned after the configuration that takes it.
 */
@Component
public class Repo {
    @AutoWired
    public Clock clock;

    public Repo setClock(Clock clock) {
        this.clock = clock;
        return this;
    }
}
