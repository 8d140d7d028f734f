/*
 * Records which of ten optional classes can be loaded, keeping the results in static flags that
 * the whole process shares. The constructor, reached through getInstance, runs ten near-identical
 * probes in a fixed order. Each probe tries Class.forName on a decoded class name and stores true
 * or false in its matching static field. An AtomicInteger bit mask marks each probe that has
 * started, so a later run of that probe returns the stored field instead of loading again.
 * hasAnyModule and the three getters read the stored flags for modules one, two and five.
 */
package cn.jiguang.appinfo;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import app.codec.StringDecoder;
import cn.jiguang.log2.Logger;

public class ModuleChecker {
    /**
     * Probe results, one per module, shared by every instance because they are static; each stays
     * at the Java default false until the constructor assigns it.
     */
    public static boolean classOneFound;
    public static boolean classTwoFound;
    public static boolean classThreeFound;
    public static boolean classFourFound;
    public static boolean classFiveFound;
    public static boolean classSixFound;
    public static boolean classSevenFound;
    public static boolean classEightFound;
    public static boolean classNineFound;
    public static boolean classTenFound;

    /**
     * Holds the instance that getInstance creates on its first call and returns on every later
     * call.
     */
    public static volatile ModuleChecker instance = null;
    public static final Object lock = new Object();

    /**
     * Bit mask of probes that have started: 0x01 for one, 0x02 for two, 0x04 for three, 0x08 for
     * four, 0x10 for five, 0x40 for six, 0x20 for seven, 0x80 for eight, 0x100 for nine and 0x200
     * for ten. After the first full construction every bit is set, giving 0x3FF (1023).
     */
    public static AtomicInteger loadFlags = new AtomicInteger(0);

    /**
     * Runs the probes one to ten in order and assigns each result to its static field. If it runs
     * again, each probe finds its bit already set and returns the current field, so the stored
     * results stay as they were.
     */
    public ModuleChecker() {
        // Probe all modules once at construction.
        classOneFound = probeModuleOne();
        classTwoFound = probeModuleTwo();
        classThreeFound = probeModuleThree();
        classFourFound = probeModuleFour();
        classFiveFound = probeModuleFive();
        classSixFound = probeModuleSix();
        classSevenFound = probeModuleSeven();
        classEightFound = probeModuleEight();
        classNineFound = probeModuleNine();
        classTenFound = probeModuleTen();
    }

    /**
     * Builds the instance, and so runs every probe, only when no instance exists yet; callers need
     * this before the static flags hold real results.
     */
    public static ModuleChecker getInstance() {
        if (instance == null) {
            instance = new ModuleChecker();
        }
        return instance;
    }

    /**
     * Probe for module one. It returns true when the class loads and false on
     * ClassNotFoundException. Unlike the other nine probes it starts with found = false and sets
     * it true only after a successful load.
     */
    public static boolean probeModuleOne() {
        boolean found = false;
        int newBits = 0;
        try {
            // Reads the mask and tests bit 0x01 to see whether this probe has already started.
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x01) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Returns the value stored by the earlier run without calling Class.forName again.
                return classOneFound;
            }
            // Sets the bit before trying the load. The bit was clear, so adding 0x01 acts as a
            // bitwise OR. For example, a mask of 0 becomes 1. The returned mask is kept only for
            // the log line below.
            newBits = loadFlags.addAndGet(0x01);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            // The one-argument Class.forName loads and initializes the class. Only
            // ClassNotFoundException is caught here, so any other error thrown by the load leaves
            // this method, and the bit set above stays set.
            Class.forName(className);
            // Reached only when the load succeeded.
            found = true;
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        // Logs the result and the mask after this probe. newBits stays 0 if the exception came
        // before the addAndGet call.
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Probe for module two, using bit 0x02. Here found starts true and the catch clears it, which
     * gives the same result as the probe for module one.
     */
    public static boolean probeModuleTwo() {
        boolean found = true;
        int newBits = 0;
        try {
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x02) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                   StringDecoder.decode(new byte[]{}, new byte[]{}));
                return classTwoFound;
            }
            // After probe one has run, the mask goes from 0x01 to 0x03.
            newBits = loadFlags.addAndGet(0x02);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            // A missing class is the only outcome that turns the result false.
            found = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Probe for module three, using bit 0x04; after probes one and two, the mask goes from 0x03 to
     * 0x07.
     */
    public static boolean probeModuleThree() {
        boolean found = true;
        int newBits = 0;
        try {
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x04) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                   StringDecoder.decode(new byte[]{}, new byte[]{}));
                return classThreeFound;
            }
            newBits = loadFlags.addAndGet(0x04);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            found = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Probe for module four, using bit 0x08; in constructor order the mask goes from 0x07 to 0x0F.
     */
    public static boolean probeModuleFour() {
        boolean found = true;
        int newBits = 0;
        try {
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x08) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                   StringDecoder.decode(new byte[]{}, new byte[]{}));
                return classFourFound;
            }
            newBits = loadFlags.addAndGet(0x08);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            found = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Probe for module five, using bit 0x10; in constructor order the mask goes from 0x0F to 0x1F.
     */
    public static boolean probeModuleFive() {
        boolean found = true;
        int newBits = 0;
        try {
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x10) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                   StringDecoder.decode(new byte[]{}, new byte[]{}));
                return classFiveFound;
            }
            newBits = loadFlags.addAndGet(0x10);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            found = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Probe for module six, using bit 0x40. It runs before probe seven, so the mask goes from 0x1F
     * to 0x5F.
     */
    public static boolean probeModuleSix() {
        boolean found = true;
        int newBits = 0;
        try {
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x40) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                   StringDecoder.decode(new byte[]{}, new byte[]{}));
                return classSixFound;
            }
            newBits = loadFlags.addAndGet(0x40);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            found = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Probe for module seven, using bit 0x20, which fills the gap left by probe six: 0x5F becomes
     * 0x7F.
     */
    public static boolean probeModuleSeven() {
        boolean found = true;
        int newBits = 0;
        try {
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x20) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                   StringDecoder.decode(new byte[]{}, new byte[]{}));
                return classSevenFound;
            }
            newBits = loadFlags.addAndGet(0x20);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            found = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Probe for module eight, using bit 0x80; in constructor order the mask goes from 0x7F to
     * 0xFF.
     */
    public static boolean probeModuleEight() {
        boolean found = true;
        int newBits = 0;
        try {
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x80) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                   StringDecoder.decode(new byte[]{}, new byte[]{}));
                return classEightFound;
            }
            newBits = loadFlags.addAndGet(0x80);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            found = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Probe for module nine, using bit 0x100; in constructor order the mask goes from 0xFF to
     * 0x1FF.
     */
    public static boolean probeModuleNine() {
        boolean found = true;
        int newBits = 0;
        try {
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x100) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                   StringDecoder.decode(new byte[]{}, new byte[]{}));
                return classNineFound;
            }
            newBits = loadFlags.addAndGet(0x100);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            found = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Probe for module ten, using bit 0x200, the last one the constructor runs. It brings the mask
     * to 0x3FF.
     */
    public static boolean probeModuleTen() {
        boolean found = true;
        int newBits = 0;
        try {
            int flags = loadFlags.intValue();
            boolean alreadyLoaded = (flags & 0x200) != 0;
            if (alreadyLoaded) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                   StringDecoder.decode(new byte[]{}, new byte[]{}));
                return classTenFound;
            }
            newBits = loadFlags.addAndGet(0x200);
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            found = false;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}) + found + StringDecoder.decode(new byte[]{}, new byte[]{}) + newBits);
        return found;
    }

    /**
     * Reads only the stored static flags and does not run any probe. The context argument plays no
     * part in the result.
     */
    public boolean hasAnyModule(Context context) {
        // True when at least one of modules two, one or five loaded. Modules three, four and six
        // to ten do not count here.
        boolean has = classTwoFound || classOneFound || classFiveFound;
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                           StringDecoder.decode(new byte[]{}, new byte[]{}) + has);
        return has;
    }

    /**
     * Returns the stored result for module two; it is false until the constructor has run.
     */
    public boolean getClassTwoFound() {
        return classTwoFound;
    }

    /**
     * Returns the stored result for module one; it is false until the constructor has run.
     */
    public boolean getClassOneFound() {
        return classOneFound;
    }

    /**
     * Returns the stored result for module five; it is false until the constructor has run.
     */
    public boolean getClassFiveFound() {
        return classFiveFound;
    }
}
