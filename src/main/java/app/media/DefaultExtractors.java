/*
 * Turns a decoded GIF resource into a byte-array resource, converts between byte arrays and
 * lowercase hex strings, and hands out a new set of three container extractors on each request. It
 * also starts or destroys items handed to it by casting them to their interfaces, and ignores
 * failure callbacks. Every public static array and both shared instances are built during class
 * initialization, before any outside caller can reach a static method. The instances hold no
 * fields, so each method's result depends only on its arguments and on that static state.
 */
package app.media;

import android.net.Uri;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import util.ByteBuffers;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import ads.AdComponent;
import ads.AdSettings;
import ads.AuxiliaryExtractor;
import ads.ContainerExtractor;
import ads.Destroyable;
import ads.ExtractorFactory;
import ads.ExtractorsConfig;
import ads.FallbackExtractor;
import ads.MainExtractor;
import ads.ReleaseListener;
import ads.ResultConsumer;
import ads.Startable;

import tasks.TaskListener;

/**
 * One stateless object serves as a Glide transcoder, an extractor factory, and the receiver of
 * task, result and release callbacks, so either shared instance below can be registered in all of
 * those roles at once.
 */
public class DefaultExtractors implements ResourceTranscoder, TaskListener, ResultConsumer, ExtractorFactory, ReleaseListener {
    /**
     * Assigned in the static block, like every attribute array here except BOTTOM_SHEET_ATTRS;
     * each array is created once and the same instance is seen by every reader.
     */
    public static final int[] SCROLL_BEHAVIOR_ATTRS;
    /**
     * Initialized at its declaration, which runs before the static block because static
     * initializers execute in textual order. It mixes framework ids from android.R with library
     * and application ids.
     */
    public static final int[] BOTTOM_SHEET_ATTRS = {android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.elevation, com.airbnb.lottie.R.attr.backgroundTint, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_draggable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_expandedOffset, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_fitToContents, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_halfExpandedRatio, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_hideable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_peekHeight, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_saveFlags, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_skipCollapsed, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.gestureInsetBottomIgnored, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.marginLeftSystemWindowInsets, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.marginRightSystemWindowInsets, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.marginTopSystemWindowInsets, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.paddingBottomSystemWindowInsets, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.paddingLeftSystemWindowInsets, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.paddingRightSystemWindowInsets, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.paddingTopSystemWindowInsets, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearanceOverlay};
    public static final int[] CHIP_ATTRS;
    public static final int[] CHIP_GROUP_ATTRS;
    public static final int[] CLOCK_FACE_ATTRS;
    public static final int[] CLOCK_HAND_ATTRS;
    public static final int[] FAB_BEHAVIOR_ATTRS;
    public static final int[] HIDE_BEHAVIOR_ATTRS;
    public static final int[] FLOW_ATTRS;
    public static final int[] FOREGROUND_ATTRS;
    public static final int[] SIMPLE_SPINNER_ATTRS;
    public static final int[] MATERIAL_BUTTON_ATTRS;
    public static final int[] BUTTON_TOGGLE_ATTRS;
    public static final int[] CALENDAR_ATTRS;
    public static final int[] NAVIGATION_ITEM_ATTRS;
    public static final int[] CHECKABLE_BUTTON_ATTRS;
    public static final int[] MATERIAL_CHECKBOX_ATTRS;
    public static final int[] SHAPE_ATTRS;
    public static final int[] LETTER_SPACING_ATTRS;
    public static final int[] LINE_HEIGHT_ATTRS;
    public static final int[] TOOLBAR_ATTRS;
    public static final int[] CIRCLE_ATTRS;
    public static final int[] OVERLAP_ATTRS;
    public static final int[] CORNER_ATTRS;
    public static final int[] SNACKBAR_ATTRS;
    public static final int[] FONT_ATTRS;
    public static final int[] TEXT_INPUT_ATTRS;
    public static final int[] TEXT_FIELD_ATTRS;
    public static final int[] TEXT_APPEARANCE_ATTRS;
    /**
     * Lookup table indexed by a 4-bit value (0 to 15), filled with lowercase digits in the static
     * block; toHex reads it for every nibble.
     */
    public static final char[] HEX_DIGITS;
    /**
     * Created at the end of the static block, so HEX_DIGITS and every attribute array already hold
     * their values when this instance exists.
     */
    public static final DefaultExtractors INSTANCE;
    /**
     * A second, separate object built the same way. With no instance state, it behaves exactly
     * like INSTANCE; only identity comparisons tell the two apart.
     */
    public static final DefaultExtractors SHARED_INSTANCE;

    /**
     * No-argument constructor used by the static block to build both shared instances; it sets
     * nothing.
     */
    public DefaultExtractors() {}

    // Returns the GIF's encoded bytes, sharing the backing array only when it covers the whole buffer.
    @Override
    public Resource transcode(Resource resource, Options options) {
        // The cast fails with ClassCastException unless the resource holds an AnimatedGifDrawable.
        // (AnimatedGifDrawable is Glide's GifDrawable; getBuffer is its public view of the decoder's data.)
        // The read-only view gets its own position and limit, so moving them here never disturbs
        // the decoder's buffer, though the bytes are shared.
        ByteBuffer buffer = ((GifDrawable) resource.get()).getBuffer().asReadOnlyBuffer();
        AtomicReference bufferRef = ByteBuffers.bufferRef;
        ByteBuffers.BackingArray backingArray;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] data = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int limit = buffer.limit();
            backingArray = new ByteBuffers.BackingArray(data, arrayOffset, limit);
        } else {
            backingArray = null;
        }
        byte[] bytes;
        if (backingArray != null && backingArray.offset == 0 && backingArray.limit == backingArray.data.length) {
            bytes = buffer.array();
        } else {
            // Copy path: a fresh read-only view gets its own position and limit, so resetting them
            // below leaves the view taken from the drawable untouched.
            ByteBuffer copy = buffer.asReadOnlyBuffer();
            // The array is sized by the limit, not by remaining(), so it always covers index 0 up
            // to the limit. For example, a limit of 1000 with position 400 still yields 1000
            // bytes.
            bytes = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            // Bulk get fills the whole array from position 0; because the array length equals the
            // limit, it never underflows.
            copy.get(bytes);
        }
        // Wraps the bytes in Glide's BytesResource, whose reported size is the array length.
        // Recycling it does not touch the drawable the bytes came from.
        return new BytesResource(bytes);
    }

    /**
     * Accepts a component but stores nothing from it, so an instance built here behaves like one
     * from the no-argument constructor.
     */
    public DefaultExtractors(AdComponent component) {}

    /**
     * Encodes each byte as two lowercase hex characters, high nibble first. For example, {0x0A,
     * (byte) 0xFF} gives "0aff". An empty array gives an empty string, and a null array throws
     * NullPointerException on the length read.
     */
    public static String toHex(byte[] bytes) {
        int charCount = bytes.length;
        // Doubling the byte count gives the exact output size: 3 bytes need 6 chars.
        charCount += charCount;
        char[] chars = new char[charCount];
        int slot = 0;
        int i;
        for (i = 0; i < bytes.length; i++) {
            // Masking with 0xFF undoes sign extension. Byte -1 becomes 255, not -1, so both nibble
            // lookups below stay within 0 to 15.
            int value = bytes[i] & 0xFF;
            // slot is the next free slot and nextSlot the one after it. Each byte advances slot by two, so
            // chars are written in pairs with no gaps.
            int nextSlot = slot + 1;
            // The unsigned shift moves the high nibble down. For 255 that is 15, giving 'f'.
            chars[slot] = HEX_DIGITS[value >>> 4];
            slot = nextSlot + 1;
            // The low nibble is value & 0xF. For 0x0A that is 10, giving 'a' after the '0' written
            // for the high nibble.
            chars[nextSlot] = HEX_DIGITS[value & 0xF];
        } 
        // The char array is filled exactly, so the string has no trailing padding.
        return new String(chars);
    }

    /**
     * Inverse of toHex: every two characters become one byte. Upper- and lower-case digits both
     * parse, so "0AFF" and "0aff" give the same {10, -1}.
     */
    public static byte[] fromHex(String hex) {
        int length = hex.length();
        // The even-length check comes first, so an odd-length string throws before any array is
        // allocated or any pair is parsed. An empty string passes and returns an empty array.
        if (length % 2 == 0) {
            byte[] bytes = new byte[length / 2];
            int pairEnd;
            // pairStart moves two characters at a time. pairStart / 2 is therefore the output index: chars 0-1 go
            // to byte 0, chars 2-3 go to byte 1.
            for (int pairStart = 0; pairStart < length; pairStart = pairEnd) {
                pairEnd = pairStart + 2;
                // Each two-character pair is parsed in radix 16 to a value from 0 to 255. The byte
                // cast wraps values above 127, so "ff" (255) is stored as -1. A pair containing a
                // non-hex character makes Integer.parseInt throw NumberFormatException.
                bytes[pairStart / 2] = (byte)Integer.parseInt(hex.substring(pairStart, pairEnd), 16);
            } 
            return bytes;
        } 
        // Reached only for odd lengths. For example, "abc" fails here instead of losing its last
        // character.
        throw new IllegalArgumentException("Hex string has odd number of characters");
    }

    @Override
    public ContainerExtractor[] createExtractors(Uri uri, Map map) {
        int flags = ExtractorsConfig.flags;
        // Ignores the URI and the map and returns the same kind of set as createDefaultExtractors,
        // so every source is offered the same extractors in the same order.
        return createDefaultExtractors();
    }

    /**
     * The item must implement Startable or the cast throws ClassCastException; start runs on the
     * calling thread.
     */
    @Override
    public void startItem(Object item) {
        ((Startable)item).start();
    }

    /**
     * Each call builds new extractor objects in a new array, so callers never share extractor
     * instances or their state between calls.
     */
    public ContainerExtractor[] createDefaultExtractors() {
        int mode = AdSettings.mode;
        // The order is fixed: MainExtractor at index 0, FallbackExtractor at 1 and
        // AuxiliaryExtractor at 2.
        return new ContainerExtractor[] { new MainExtractor(), new FallbackExtractor(), new AuxiliaryExtractor() };
    }

    /**
     * The item must implement Destroyable or the cast throws ClassCastException. Nothing is
     * tracked here, so calling it twice on one item reaches destroy twice.
     */
    @Override
    public void destroyItem(Object item) {
        ((Destroyable)item).destroy();
    }

    /**
     * The error is discarded: it is not logged or rethrown, so a failure reported here leaves no
     * trace.
     */
    @Override
    public void onFailure(Throwable error) {}

    static {
        // Sixteen entries, index equal to digit value, all lowercase, which fixes toHex's output
        // case.
        char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        // Each array below lists attribute ids in a fixed order. Several arrays reuse the same
        // ids, such as the shape appearance pair in SHAPE_ATTRS, CHIP_ATTRS, MATERIAL_BUTTON_ATTRS
        // and TEXT_FIELD_ATTRS, but each array is a separate object.
        SCROLL_BEHAVIOR_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.layout_scrollEffect, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.layout_scrollFlags, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.layout_scrollInterpolator };
        CHIP_ATTRS = new int[] { 
                android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.checkable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.checkedIcon, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.checkedIconEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.checkedIconTint, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.checkedIconVisible, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipBackgroundColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipCornerRadius, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipEndPadding, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipIcon, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipIconEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipIconSize, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipIconTint, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipIconVisible, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipMinHeight, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipMinTouchTargetSize, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipStartPadding, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipStrokeColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipStrokeWidth, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipSurfaceColor, com.airbnb.lottie.R.attr.closeIcon, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.closeIconEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.closeIconEndPadding, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.closeIconSize, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.closeIconStartPadding, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.closeIconTint, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.closeIconVisible, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.ensureMinTouchTargetSize, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.hideMotionSpec, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.iconEndPadding, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.iconStartPadding, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.rippleColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearanceOverlay, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.showMotionSpec, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.textEndPadding, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.textStartPadding };
        CHIP_GROUP_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.checkedChip, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipSpacing, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipSpacingHorizontal, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.chipSpacingVertical, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.selectionRequired, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.singleLine, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.singleSelection };
        CLOCK_FACE_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.clockFaceBackgroundColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.clockNumberTextColor };
        CLOCK_HAND_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.clockHandColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.materialCircleRadius, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.selectorSize };
        FAB_BEHAVIOR_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_autoHide, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_autoShrink };
        HIDE_BEHAVIOR_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_autoHide };
        FLOW_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.itemSpacing, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.lineSpacing };
        FOREGROUND_ATTRS = new int[] { android.R.attr.foreground, android.R.attr.foregroundGravity, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.foregroundInsidePadding };
        SIMPLE_SPINNER_ATTRS = new int[] { android.R.attr.inputType, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.simpleItemLayout, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.simpleItems };
        MATERIAL_BUTTON_ATTRS = new int[] { 
                android.R.attr.background, android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, android.R.attr.checkable, com.airbnb.lottie.R.attr.backgroundTint, com.airbnb.lottie.R.attr.backgroundTintMode, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerRadius, com.airbnb.lottie.R.attr.elevation, 
                com.airbnb.lottie.R.attr.icon, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.iconGravity, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.iconPadding, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.iconSize, com.airbnb.lottie.R.attr.iconTint, com.airbnb.lottie.R.attr.iconTintMode, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.rippleColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearance, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearanceOverlay, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.strokeColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.strokeWidth };
        BUTTON_TOGGLE_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.checkedButton, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.selectionRequired, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.singleSelection };
        CALENDAR_ATTRS = new int[] { android.R.attr.windowFullscreen, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.dayInvalidStyle, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.daySelectedStyle, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.dayStyle, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.dayTodayStyle, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.nestedScrollable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.rangeFillColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.yearSelectedStyle, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.yearStyle, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.yearTodayStyle };
        NAVIGATION_ITEM_ATTRS = new int[] { android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.itemFillColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.itemShapeAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.itemShapeAppearanceOverlay, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.itemStrokeColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.itemStrokeWidth, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.itemTextColor };
        CHECKABLE_BUTTON_ATTRS = new int[] { com.airbnb.lottie.R.attr.buttonTint, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.centerIfNoTextEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.useMaterialThemeColors };
        MATERIAL_CHECKBOX_ATTRS = new int[] { com.airbnb.lottie.R.attr.buttonTint, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.useMaterialThemeColors };
        SHAPE_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearanceOverlay };
        LETTER_SPACING_ATTRS = new int[] { android.R.attr.letterSpacing, android.R.attr.lineHeight, com.airbnb.lottie.R.attr.lineHeight };
        LINE_HEIGHT_ATTRS = new int[] { android.R.attr.textAppearance, android.R.attr.lineHeight, com.airbnb.lottie.R.attr.lineHeight };
        TOOLBAR_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.logoAdjustViewBounds, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.logoScaleType, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.navigationIconTint, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.subtitleCentered, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.titleCentered };
        CIRCLE_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.materialCircleRadius };
        OVERLAP_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.behavior_overlapTop };
        CORNER_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerFamily, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerFamilyBottomLeft, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerFamilyBottomRight, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerFamilyTopLeft, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerFamilyTopRight, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerSize, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerSizeBottomLeft, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerSizeBottomRight, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerSizeTopLeft, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.cornerSizeTopRight };
        SNACKBAR_ATTRS = new int[] { android.R.attr.maxWidth, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.actionTextColorAlpha, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.animationMode, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.backgroundOverlayColorAlpha, com.airbnb.lottie.R.attr.backgroundTint, com.airbnb.lottie.R.attr.backgroundTintMode, com.airbnb.lottie.R.attr.elevation, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.maxActionInlineWidth };
        FONT_ATTRS = new int[] { 
                android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, 
                android.R.attr.fontFamily, android.R.attr.textFontWeight, com.airbnb.lottie.R.attr.fontFamily, com.airbnb.lottie.R.attr.fontVariationSettings, com.airbnb.lottie.R.attr.textAllCaps, com.airbnb.lottie.R.attr.textLocale };
        TEXT_INPUT_ATTRS = new int[] { photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.textInputLayoutFocusedRectEnabled };
        TEXT_FIELD_ATTRS = new int[] { 
                android.R.attr.enabled, android.R.attr.textColorHint, android.R.attr.maxWidth, android.R.attr.minWidth, android.R.attr.hint, android.R.attr.maxEms, android.R.attr.minEms, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxBackgroundColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxBackgroundMode, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxCollapsedPaddingTop, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxCornerRadiusBottomEnd, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxCornerRadiusBottomStart, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxCornerRadiusTopEnd, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxCornerRadiusTopStart, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxStrokeColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxStrokeErrorColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxStrokeWidth, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.boxStrokeWidthFocused, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.counterEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.counterMaxLength, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.counterOverflowTextAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.counterOverflowTextColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.counterTextAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.counterTextColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.endIconCheckable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.endIconContentDescription, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.endIconDrawable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.endIconMode, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.endIconTint, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.endIconTintMode, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.errorContentDescription, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.errorEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.errorIconDrawable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.errorIconTint, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.errorIconTintMode, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.errorTextAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.errorTextColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.expandedHintEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.helperText, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.helperTextEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.helperTextTextAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.helperTextTextColor, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.hintAnimationEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.hintEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.hintTextAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.hintTextColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.passwordToggleContentDescription, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.passwordToggleDrawable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.passwordToggleEnabled, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.passwordToggleTint, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.passwordToggleTintMode, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.placeholderText, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.placeholderTextAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.placeholderTextColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.prefixText, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.prefixTextAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.prefixTextColor, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearance, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.shapeAppearanceOverlay, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.startIconCheckable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.startIconContentDescription, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.startIconDrawable, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.startIconTint, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.startIconTintMode, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.suffixText, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.suffixTextAppearance, 
                photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.suffixTextColor };
        TEXT_APPEARANCE_ATTRS = new int[] { android.R.attr.textAppearance, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.enforceMaterialTheme, photo.to.video.birthday.video.maker.with.song.movie.maker.R.attr.enforceTextAppearance };
        // Assigned after the attribute arrays but before the instances are created, so nothing
        // built here can run toHex against a null table.
        HEX_DIGITS = digits;
        // The shared instances are created last, after every other static field has its value.
        INSTANCE = new DefaultExtractors();
        // A separate object from INSTANCE and interchangeable with it, since the class carries no
        // per-instance data.
        SHARED_INSTANCE = new DefaultExtractors();
    }
}
