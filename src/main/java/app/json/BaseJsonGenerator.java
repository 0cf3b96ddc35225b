/*
 * Base JSON emitter that keeps its feature bits, derives two settings from them at construction,
 * and installs a default pretty printer on demand.
 */
package app.json;

import app.jsoncontext.DuplicateChecker;
import app.jsoncontext.EmitterContext;
import app.jsoncore.JsonEmitter;
import app.jsonprinter.StandardPrettyPrinter;

public abstract class BaseJsonGenerator extends JsonEmitter {

    public final int features;

    public final boolean numbersAsStrings;

    public EmitterContext media2;

    static {
        int numbersMask = Option.WRITE_NUMBERS_AS_STRINGS.mask;
        int escapeMask = Option.ESCAPE_NON_ASCII.mask;
        int duplicatesMask = Option.STRICT_DUPLICATE_DETECTION.mask;
    }

    public BaseJsonGenerator(int generatorFeatures) {
        this.features = generatorFeatures;
        DuplicateChecker parserVar = null;
        // A DuplicateChecker is built only with STRICT_DUPLICATE_DETECTION set; otherwise the root
        // context gets null and does no duplicate checks.
        boolean detectDuplicates = (generatorFeatures & Option.STRICT_DUPLICATE_DETECTION.mask) != 0;
        if (detectDuplicates) {
            parserVar = new DuplicateChecker(this);
        }

        media2 = new EmitterContext(0, null, parserVar);
        this.numbersAsStrings = (generatorFeatures & Option.WRITE_NUMBERS_AS_STRINGS.mask) != 0;
    }

    public final boolean isFeatureEnabled(Option feature) {
        // Tests one bit: with features 0b101 and a mask of 0b100 the result is true.
        return (this.features & feature.mask) != 0;
    }

    // Installs the default pretty printer unless one is already set.
    @Override
    public final BaseJsonGenerator ensureContext() {
        // Returns this in both cases so calls can be chained.
        if (this.prettyPrinter != null) return this;

        this.prettyPrinter = new StandardPrettyPrinter();

        return this;
    }
}
