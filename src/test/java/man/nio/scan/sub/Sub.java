/*
 * Subpackage component that ScanTest expects to be found when scanning man.nio.scan.
 */
package man.nio.scan.sub;

import man.nio.Component;

@Component
public class Sub {
}
