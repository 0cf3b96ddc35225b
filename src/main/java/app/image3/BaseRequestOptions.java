/*
 * Holds the settings of an image load as a fluent builder whose setters return the typed subclass.
 * Every setter first checks cloneOnWrite and, if it is set, repeats itself on a copy from clone(),
 * which comes back unlocked and writable. Otherwise the setter changes fields, records a bit in
 * flags and calls checkLocked last. apply layers another instance over this one by copying only
 * the fields whose bits that instance has set. Transformations are kept per resource class in a
 * map that transformBitmap and putTransformation fill, and equals and hashCode cover the same list
 * of fields.
 */
package app.image3;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.j0_2;

import com.bumptech.glide.j_2;

import engine.CacheStrategy;
import gif.GifDrawable;
import gif.GifDrawableTransformation;
import image.BitmapTransformation;
import image.CenterCrop;
import image.DownsampleStrategy;
import image.DrawableTransformation;
import image.OptionalTransformation;
import load.Key;
import load.Option;
import load.Options;
import load.Transformation;
import cache.key.EmptySignature;
import util.CachedMap;
import util.Utils;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    // Error drawable under bit 16, kept exclusive with errorId under bit 32: setting either one
    // clears the other and its bit.
    public Drawable errorPlaceholder;

    public int errorId;

    // Placeholder drawable under bit 8192, kept exclusive with placeholderId under bit 16384 in
    // the same way.
    public Drawable placeholder;

    public int placeholderId;

    // Fallback drawable under bit 64, kept exclusive with fallbackId under bit 128.
    public Drawable fallbackPlaceholder;

    public int fallbackId;

    // Copied by apply only under bit 32768.
    public Resources.Theme theme;

    // Flag bit 65536; dontTransform sets it false and putTransformation sets it true. Whenever
    // apply ends with it false, apply empties the transformation map.
    public boolean isTransformationAllowed = true;

    // Flag bit 256 (0x100); skipMemoryCache sets it false.
    public boolean useMemoryCache = true;

    /**
     * The requested width of the resource in pixels.
     */
    public int overrideWidth = -1;

    /**
     * The requested height of the resource in pixels.
     */
    public int overrideHeight = -1;

    // Flag bit 2.
    public float sizeMultiplier = 1f;

    // Flag bit 4; set by setDiskCacheStrategy.
    public CacheStrategy diskCacheStrategy = CacheStrategy.AUTOMATIC;

    // Flag bit 8; lowPriority sets it to LOW.
    public j_2 priority = j_2.NORMAL;

    // Flag bit 1024 (0x400); set by setSignature.
    public Key signature = EmptySignature.INSTANCE;

    // Transformations keyed by resource class, under bit 2048 (0x800); apply adds the other
    // instance's entries to this map.
    public CachedMap transformations = new CachedMap<>();

    // Flag bit 4096 (0x1000).
    public Class<?> resourceClass = Object.class;

    // Stays true until a transformation is registered; centerCrop and dontTransform set it back to
    // true. apply copies it only together with the map under bit 2048.
    public boolean isScaleOnlyDownsample = true;

    // Keyed option values; they have no flag bit, so apply and clone copy all of their entries
    // every time.
    public Options requestOptionsValues = new Options();

    // Flag bit 524288.
    public boolean disallowHardware;

    // Flag bit 1048576 (0x100000).
    public boolean useAnimationPool;

    // Flag bit 262144.
    public boolean useUnlimitedPool;

    /**
     * Bits marking which options have been set explicitly.
     */
    public int flags;

    // Only putTransformation with optional false sets this, under bit 131072 (0x20000).
    // dontTransform and a disallowing apply clear it.
    public boolean isTransformationRequired;
    /**
     * Set when a copy must be made before the next change.
     */
    public boolean cloneOnWrite;
    /**
     * Set when this instance is locked and may not be changed.
     */
    public boolean locked;

    // Fields that other never set cannot override this. For example, if this holds errorId (bit
    // 32) and other set errorPlaceholder (bit 16), the drawable is copied, errorId becomes 0 and
    // bit 32 is cleared. Bit 16 then arrives with the final OR of other's flags.
    public T apply(BaseRequestOptions<?> other) {
        // Merging into a copy leaves this instance unchanged. clone() resets cloneOnWrite, so the
        // repeated call goes ahead on the copy.
        if (cloneOnWrite) return clone().apply(other);

        if (isSet(other.flags, 2)) sizeMultiplier = other.sizeMultiplier;
        if (isSet(other.flags, 262144)) useUnlimitedPool = other.useUnlimitedPool;
        if (isSet(other.flags, 1048576)) useAnimationPool = other.useAnimationPool;
        if (isSet(other.flags, 4)) diskCacheStrategy = other.diskCacheStrategy;
        if (isSet(other.flags, 8)) priority = other.priority;
        if (isSet(other.flags, 16)) {
            errorPlaceholder = other.errorPlaceholder;
            errorId = 0;
            flags &= ~0x20;
        }
        if (isSet(other.flags, 32)) {
            errorId = other.errorId;
            errorPlaceholder = null;
            flags &= ~0x10;
        }
        if (isSet(other.flags, 64)) {
            fallbackPlaceholder = other.fallbackPlaceholder;
            fallbackId = 0;
            flags &= ~0x80;
        }
        if (isSet(other.flags, 128)) {
            fallbackId = other.fallbackId;
            fallbackPlaceholder = null;
            flags &= ~0x40;
        }
        if (isSet(other.flags, 256)) useMemoryCache = other.useMemoryCache;
        if (isSet(other.flags, 512)) {
            overrideHeight = other.overrideHeight;
            overrideWidth = other.overrideWidth;
        }
        if (isSet(other.flags, 1024)) signature = other.signature;
        if (isSet(other.flags, 4096)) resourceClass = other.resourceClass;
        if (isSet(other.flags, 8192)) {
            placeholder = other.placeholder;
            placeholderId = 0;
            flags &= ~0x4000;
        }
        if (isSet(other.flags, 16384)) {
            placeholderId = other.placeholderId;
            placeholder = null;
            flags &= ~0x2000;
        }
        if (isSet(other.flags, 32768)) theme = other.theme;
        if (isSet(other.flags, 65536)) isTransformationAllowed = other.isTransformationAllowed;
        if (isSet(other.flags, 131072)) isTransformationRequired = other.isTransformationRequired;
        // Transformations are merged before the allowed check below, so these entries are dropped
        // again if the result disallows transformations.
        if (isSet(other.flags, 2048)) {
            transformations.putAll(other.transformations);
            isScaleOnlyDownsample = other.isScaleOnlyDownsample;
        }
        if (isSet(other.flags, 524288)) disallowHardware = other.disallowHardware;

        // Runs after all copying, so a false value empties the map and resets the related fields
        // and bits. That holds whether the false came from this instance or from other through bit
        // 65536.
        if (!isTransformationAllowed) {
            transformations.clear();
            flags &= ~0x800;
            isTransformationRequired = false;
            flags &= ~0x20000;
            isScaleOnlyDownsample = true;
        }

        this.flags |= other.flags;

        // Option values are merged whatever the flags say.
        requestOptionsValues.values.putAllEntries(other.requestOptionsValues.values);

        checkLocked();

        return (T) this;
    }

    @Override
    public T clone() {
        try {
            // super.clone() is shallow, so the two mutable containers are replaced below with new
            // ones holding the same entries. Without this, a put on the copy would also show up in
            // this instance.
            @SuppressWarnings("unchecked") final BaseRequestOptions<T> result = (BaseRequestOptions<T>) super.clone();
            result.requestOptionsValues = new Options();
            result.requestOptionsValues.values.putAllEntries(this.requestOptionsValues.values);
            result.transformations = new CachedMap<>();
            result.transformations.putAll(this.transformations);
            // The copy starts unlocked and writable even when this instance is neither.
            result.locked = false;
            result.cloneOnWrite = false;

            return (T) result;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("rawtypes")
    public final T centerCrop() {
        // Stores CENTER_OUTSIDE as the downsample option and registers CenterCrop as a required
        // bitmap transformation. When cloneOnWrite is set, result is a copy.
        BaseRequestOptions<?> result = transform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
        // putTransformation turned scale-only downsampling off, and center crop turns it back on.
        result.isScaleOnlyDownsample = true;
        return (T) result;
    }

    @Override
    public int hashCode() {
        // Starts from (floatToIntBits(sizeMultiplier) + 527) * 31 + errorId. Each level then folds
        // in the next field through Utils.hash, Utils.hashBoolean or "* 31 + value", covering the
        // same fields that equals compares.
        return Utils.hash(Utils.hash(Utils.hash(Utils.hash(Utils.hash(Utils.hash(Utils.hash(
                Utils.hashBoolean(Utils.hashBoolean(Utils.hashBoolean(Utils.hashBoolean(
                        (Utils.hashBoolean(Utils.hash(Utils.hash(Utils.hash(
                                (Float.floatToIntBits(sizeMultiplier) + 527) * 31 + errorId, errorPlaceholder)
                                * 31 + fallbackId, fallbackPlaceholder)
                                * 31 + placeholderId, placeholder), useMemoryCache)
                                * 31 + overrideHeight) * 31 + overrideWidth,
                        isTransformationRequired), isTransformationAllowed), useUnlimitedPool), disallowHardware),
                diskCacheStrategy), priority), requestOptionsValues), transformations), resourceClass), signature), theme);
    }

    // Stores the downsample option, then registers the bitmap transformation as required, with
    // optional false.
    public final BaseRequestOptions transform(DownsampleStrategy strategy, BitmapTransformation transformation) {
        if (cloneOnWrite) return clone().transform(strategy, transformation);
        j0_2.d(strategy);
        setValue(DownsampleStrategy.OPTION, strategy);
        return transformBitmap(transformation, false);
    }

    /**
     * Stores the given value for the given {@link Option}.
     */
    public final <Y> T setValue(Option<Y> option, Y value) {
        // No flag bit is set here, because apply copies option values whatever the flags say.
        if (cloneOnWrite) {
            return clone().setValue(option, value);
        }
        j0_2.d(option);
        j0_2.d(value);
        requestOptionsValues.values.put(option, value);
        checkLocked();

        return (T) this;
    }

    /**
     * Same as {@link #transform(DownsampleStrategy, BitmapTransformation)}, but the
     * transformations are marked as optional.
     *
     * @see #transformBitmap(Transformation, boolean)
     */
    public final BaseRequestOptions optionalTransform(DownsampleStrategy.Mode strategy, OptionalTransformation resourceTransformation) {
        // Works like transform, but optional true leaves isTransformationRequired and bit 131072
        // as they are.
        if (cloneOnWrite) {
            return clone().optionalTransform(strategy, resourceTransformation);
        }
        j0_2.d(strategy);
        setValue(DownsampleStrategy.OPTION, strategy);
        return transformBitmap(resourceTransformation, true);
    }

    /**
     * Returns <code>true</code> if any bit of the mask is set in the input.
     *
     * @param mask the bits to test
     */
    public static boolean isSet(int input, int mask) {
        // For example, isSet(0x30, 32) is true because 0x30 & 0x20 is 0x20, while isSet(0x30, 64)
        // is false.
        return (input & mask) != 0;
    }

    public final T resourceClass(Class<?> resourceClass) {
        if (cloneOnWrite) {
            return clone().resourceClass(resourceClass);
        }

        this.resourceClass = resourceClass;
        // 0x1000 is the 4096 bit that apply tests before copying resourceClass.
        flags |= 0x1000;
        checkLocked();

        return (T) this;
    }

    public final T setDiskCacheStrategy(CacheStrategy key) {
        if (cloneOnWrite) {
            return clone().setDiskCacheStrategy(key);
        }

        j0_2.d(key);
        this.diskCacheStrategy = key;
        flags |= 4;

        checkLocked();

        return (T) this;
    }

    // Empties the map, clears the required flag and records allowed as false together with bit
    // 65536. That bit makes apply carry the disallow over to a target, which then loses its own
    // transformations too.
    public final T dontTransform() {
        if (cloneOnWrite) {
            return clone().dontTransform();
        }

        transformations.clear();
        flags &= ~0x800;
        isTransformationRequired = false;
        isTransformationAllowed = false;
        flags &= ~0x20000;
        flags |= 0x10000;
        isScaleOnlyDownsample = true;

        checkLocked();

        return (T) this;
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any subclass; the concrete class itself is not compared.
        if (!(o instanceof BaseRequestOptions<?>)) return false;

        BaseRequestOptions<?> other = (BaseRequestOptions<?>) o;

        return Float.compare(other.sizeMultiplier, sizeMultiplier) == 0
                && errorId == other.errorId
                && Utils.areEqual(errorPlaceholder, other.errorPlaceholder)
                && fallbackId == other.fallbackId
                && Utils.areEqual(fallbackPlaceholder, other.fallbackPlaceholder)
                && placeholderId == other.placeholderId
                && Utils.areEqual(placeholder, other.placeholder)
                && useMemoryCache == other.useMemoryCache
                && overrideHeight == other.overrideHeight
                && overrideWidth == other.overrideWidth
                && isTransformationRequired == other.isTransformationRequired
                && isTransformationAllowed == other.isTransformationAllowed
                && useUnlimitedPool == other.useUnlimitedPool
                && disallowHardware == other.disallowHardware
                && diskCacheStrategy.equals(other.diskCacheStrategy)
                && priority == other.priority
                && (requestOptionsValues.equals(other.requestOptionsValues))
                && transformations.equals(other.transformations)
                && resourceClass.equals(other.resourceClass)
                && Utils.areEqual(signature, other.signature)
                && Utils.areEqual(theme, other.theme);
    }

    public final T placeholder(int color) {
        if (cloneOnWrite) {
            return clone().placeholder(color);
        }
        // Stores the id as errorId under bit 32 and drops any error drawable and its bit 16, the
        // same exclusive pairing that apply keeps.
        this.errorId = color;
        flags |= 0x20;
        errorPlaceholder = null;
        flags &= ~0x10;
        checkLocked();

        return (T) this;
    }

    @SuppressWarnings({"unused"})
    public final T override(int width, int height) {
        if (cloneOnWrite) {
            return clone().override(width, height);
        }
        this.overrideWidth = width;
        this.overrideHeight = height;
        // Width and height share bit 512, so apply always copies them together.
        flags |= 0x200;

        checkLocked();

        return (T) this;
    }

    @SuppressWarnings("unused")
    public final BaseRequestOptions clearPlaceholder() {
        if (cloneOnWrite) {
            return clone().clearPlaceholder();
        }
        // Sets fallbackId to the platform transparent color resource under bit 128 and drops any
        // fallback drawable with its bit 64.
        this.fallbackId = android.R.color.transparent;
        flags |= 0x80;
        fallbackPlaceholder = null;
        flags &= ~0x40;
        checkLocked();
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public final BaseRequestOptions lowPriority() {
        j_2 low = j_2.LOW;
        if (cloneOnWrite) {
            return clone().lowPriority();
        }
        priority = low;
        flags |= 8;
        checkLocked();
        return this;
    }

    public final void checkLocked() {
        // Every setter calls this after changing its fields, and clone() clears locked on copies.
        if (locked) throw new IllegalStateException("You cannot modify locked T, consider clone()");
    }

    public final T setSignature(Key signature) {
        if (cloneOnWrite) {
            return clone().setSignature(signature);
        }
        j0_2.d(signature);
        this.signature = signature;
        flags |= 0x400;
        checkLocked();

        return (T) this;
    }

    public final BaseRequestOptions skipMemoryCache() {
        if (cloneOnWrite) {
            return clone().skipMemoryCache();
        }
        useMemoryCache = false;
        flags |= 0x100;

        checkLocked();

        return this;
    }

    // Registering any transformation allows transformations again and turns off scale-only
    // downsampling. Only optional false sets isTransformationRequired.
    public final <Y> T putTransformation(Class<Y> resourceClass, Transformation<Y> transformation, boolean optional) {
        if (cloneOnWrite) {
            return clone().putTransformation(resourceClass, transformation, optional);
        }
        j0_2.d(transformation);
        transformations.put(resourceClass, transformation);

        // Bit 0x800 lets apply merge this map. Bit 0x10000, set together with allowed true, lets
        // apply undo an earlier dontTransform on a target.
        flags |= 0x800;
        isTransformationAllowed = true;
        flags |= 0x10000;
        isScaleOnlyDownsample = false;

        if (!optional) {
            flags |= 0x20000;
            isTransformationRequired = true;
        }
        checkLocked();
        return (T) this;
    }

    public final T transformBitmap(Transformation<Bitmap> transformation, boolean optional) {
        // The clone check comes first so that all four registrations below land on the same
        // instance.
        if (cloneOnWrite) {
            return clone().transformBitmap(transformation, optional);
        }

        // One Drawable wrapper serves both Drawable and BitmapDrawable. GIFs get their own
        // wrapper, which takes no optional flag, although the optional value is still passed at
        // registration.
        DrawableTransformation drawable = new DrawableTransformation(transformation, optional);
        putTransformation(Bitmap.class, transformation, optional);
        putTransformation(Drawable.class, drawable, optional);
        putTransformation(BitmapDrawable.class, drawable, optional);
        putTransformation(GifDrawable.class, new GifDrawableTransformation(transformation), optional);

        checkLocked();

        return (T) this;
    }

    public final BaseRequestOptions useAnimationPool() {
        if (cloneOnWrite) {
            return clone().useAnimationPool();
        }
        useAnimationPool = true;
        flags |= 0x100000;
        checkLocked();
        return this;
    }
}
