/*
 * Gathers unrelated top-level helpers: integer range builders, small map and byte-array utilities,
 * cloud-config lookups that defer to TestEnv, media browse paging comparison, responsive grid
 * sizing, a Wire tag loop, primitive-to-wrapper class mapping, process-name lookup, hash-map
 * sizing and animator padding. They share no state and need no call order. The only call between
 * them is currentProcessName falling back to readProcessCmdline.
 */
@file:JvmName("i_2")

package androidx.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle

import cloudconfig.CloudConfigManager
import com.nearx.env.TestEnv
import com.oplus.viewtalk.R
import com.squareup.wire.ProtoReader

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStream

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

import o7.DomainResolver
import okio.ByteString

/**
 * Keeps the receiver's first and last but replaces the step magnitude, keeping its direction. For
 * example, (10 downTo 1).withStep(3) has a negative step, so it becomes step -3 and yields 10, 7,
 * 4, 1.
 */
fun IntProgression.withStep(step: Int): IntProgression {
    if (step <= 0) {
        throw IllegalArgumentException("Step must be positive, was: $step.")
    }

    val e = this.first
    val f = this.last

    if (this.step > 0) {
        val g = step
        return IntProgression.fromClosedRange(e, f, g)
    } else {
        val g = -step
        return IntProgression.fromClosedRange(e, f, g)
    }
}

infix fun Int.untilRange(to: Int): IntRange {
    // An end of Int.MIN_VALUE would make to - 1 overflow to Int.MAX_VALUE, so an empty range is
    // returned instead.
    if (to <= Int.MIN_VALUE) {
        return IntRange.EMPTY
    }
    // The end is exclusive: 0 untilRange 3 gives 0..2.
    return IntRange(this, to - 1)
}

infix fun Int.downTo(to: Int): IntProgression =
    IntProgression.fromClosedRange(this, to, -1)

/**
 * Builds an immutable one-entry map from first to second.
 */
fun Pair<*, *>.pairToMap(): Map<*, *> =
    java.util.Collections.singletonMap(first, second)

val CloudConfigManager.signatureKey: String
    @JvmName("B")
    get() {
        return if (isDebugMode()) TestEnv.cloudConfigSignatureKey()
        else "3059301306072a8648ce3d020106082a8648ce3d0301070342000458cb8f2f16eb356643b9bc7b7251091dc62d40bebe6daedc0572f93faaeeaa30d0972756dae4e181a450e195e3c41aecdafdcb9bfef9739427edeb5eec8d39da"
    }

@JvmName("F")
fun cloudConfigUrl(): String = TestEnv.cloudConfigUrl()

@JvmName("d")
fun DomainResolver.openCloudConfigResource(resourceName: String): InputStream =
    TestEnv.cloudConfigResource(resourceName)

/**
 * The map must not be empty, because next() on an empty iterator throws NoSuchElementException.
 * Only the entry the iterator yields first is copied into an immutable one-entry map.
 */
fun Map<*, *>.firstEntryMap(): Map<*, *> {
    val x = entries.iterator().next()
    return java.util.Collections.singletonMap(x.key, x.value)
}

/**
 * Needs at least four bytes; a shorter array makes copyOfRange throw because fromIndex goes
 * negative.
 */
fun lastFourBytes(bytes: ByteArray) =
    bytes.copyOfRange(
        fromIndex = bytes.size - 4,
        toIndex = bytes.size
    )

// Linear mapping around a base of 30; zero stays zero.
fun mapFromBase30(value: Double): Double =
    if (value != 0.0) 194.0 + (value - 30.0) * 3.62 else 0.0

// Linear mapping around a base of 8; zero stays zero.
fun mapFromBase8(value: Double): Double =
    if (value != 0.0) 25.0 + (value - 8.0) * 3.0 else 0.0

/**
 * Only an upper bound; values below max pass through unchanged.
 */
fun Long.capAt(max: Long): Long = if (this > max) max else this

/**
 * A missing PAGE or PAGE_SIZE key reads as -1, so a null bundle counts as equal to one that holds
 * neither key.
 */
fun hasSamePageOptions(options1: Bundle?, options2: Bundle?): Boolean {
    if (options1 === options2) {
        return true
    }
    if (options1 == null) {
        // Both-null was already handled by the identity check above, so options2 is non-null here.
        return options2!!.getInt("android.media.browse.extra.PAGE", -1) == -1
                && options2.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
    }
    if (options2 == null) {
        return options1.getInt("android.media.browse.extra.PAGE", -1) == -1
                && options1.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
    }
    return options1.getInt("android.media.browse.extra.PAGE", -1) ==
            options2.getInt("android.media.browse.extra.PAGE", -1)
            && options1.getInt("android.media.browse.extra.PAGE_SIZE", -1) ==
            options2.getInt("android.media.browse.extra.PAGE_SIZE", -1)
}

@JvmName("m")
fun gridColumnCount(context: Context): Int {
    // Breakpoints in dp are under 600 for 4 columns, 600 to 839 for 8 and 840 or more for 12; for
    // example, 700 dp gives 8.
    val screenWidthDp = context.resources.configuration.screenWidthDp
    return when {
        screenWidthDp < 600 -> 4
        screenWidthDp < 840 -> 8
        screenWidthDp >= 840 -> 12
        else -> 4
    }
}

@JvmName("c")
fun Float.gridColumnWidth(count: Int, maxCount: Int, type: Int, context: Context): Float {
    // A count outside 1..maxCount returns the width unchanged.
    if (count <= 0 || count > maxCount) {
        return this
    }
    val isOtherType = type == 1 || type == 2
    // Type 2 uses the card start margin; every other type uses the default margin.
    val startMargin = if (type == 2) {
        context.resources.getDimensionPixelOffset(R.dimen.grid_guide_coulmn_card_margin_start)
    } else {
        context.resources.getDimensionPixelOffset(R.dimen.grid_guide_coulmn_default_margin_start)
    }
    val totalMargin = startMargin * 2
    val totalGap = (maxCount - 1) * context.resources.getDimensionPixelOffset(R.dimen.grid_guide_coulmn_gap)
    val availableWidth: Float = this - totalMargin - totalGap
    val eachWidth: Float = (availableWidth / maxCount) * count
    val gapWidth = context.resources.getDimensionPixelOffset(R.dimen.grid_guide_coulmn_gap) * Math.max(count - 1, 0)
    // Only types 1 and 2 add both side margins back into the result.
    return eachWidth + gapWidth + if (isOtherType) totalMargin else 0
}

// Feeds every tag to the consumer until -1, then ends the message and returns its unknown fields.
@JvmName("g")
fun readAllAndRewind(reader: ProtoReader, consumer: (Int) -> Unit): ByteString {
    // The message is ended only after -1; if the consumer throws, the reader stays where
    // it stopped.
    val position = reader.beginMessage()
    while (true) {
        val value = reader.nextTag()
        // In Wire's ProtoReader, nextTag returns -1 once the current message has no more fields.
        if (value == -1) {
            return reader.endMessageAndGetUnknownFields(position)
        }
        consumer(value)
    }
}

fun KClass<*>.boxedJavaClass(): Class<*> {
    var type: Class<*> = (this as ClassBasedDeclarationContainer).jClass
    // Reference types are returned as they are; only primitives are mapped to their java.lang
    // wrapper, so Int::class gives java.lang.Integer.
    if (!type.isPrimitive) {
        return type
    }
    when (type.name) {
        "double" -> type = Double::class.javaObjectType
        "int" -> type = Int::class.javaObjectType
        "byte" -> type = Byte::class.javaObjectType
        "char" -> type = Char::class.javaObjectType
        "long" -> type = Long::class.javaObjectType
        "void" -> type = Void::class.javaObjectType
        "boolean" -> type = Boolean::class.javaObjectType
        "float" -> type = Float::class.javaObjectType
        "short" -> type = Short::class.javaObjectType
    }
    return type
}

fun readProcessCmdline(pid: Int): String? {
    var reader: BufferedReader? = null
    try {
        // Reads the first line of the procfs command line, whose arguments are separated by NUL
        // characters.
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        var line = reader.readLine()
        if (!line.isNullOrEmpty()) {
            // The predicate strips any character at or below a space, including trailing NULs, so
            // a single-argument command line becomes just the process name.
            line = line.trim { it <= ' ' }
        }
        return line
    } catch (e: Exception) {
        // Any failure, such as a missing /proc entry for the pid, gives null; errors while closing
        // are ignored.
        return null
    } finally {
        if (reader != null) {
            try {
                reader.close()
            } catch (e: IOException) {
            }
        }
    }
}

@JvmName("l")
fun currentProcessName(context: Context): String? {
    var processName: String? = null
    try {
        // "activity" is the ActivityManager service name.
        val activityManager = context.getSystemService("activity") as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        if (runningAppProcesses != null) {
            val myPid = android.os.Process.myPid()
            // The ActivityManager entry for this pid wins; cmdline is the fallback, kept only when
            // it starts with the package name.
            for (info in runningAppProcesses) {
                if (info.pid == myPid && !info.processName.isNullOrEmpty()) {
                    return info.processName
                }
            }
        }
        val cmdline = readProcessCmdline(android.os.Process.myPid())
        if (!cmdline.isNullOrEmpty()) {
            val packageName: String = context.packageName
            if (cmdline.startsWith(packageName)) {
                processName = cmdline
            }
        }
        // Null when neither source yields a name.
        return processName
    } catch (e: Exception) {
        return null
    }
}

/**
 * True for 1 and 2 only; every other value gives false.
 */
fun Int.assumeTrueForAll(): Boolean =
    when {
        this == 1 -> true
        this == 2 -> true
        else -> false
    }

@JvmName("p")
fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> {
    // 懒加载
    return lazy(initializer)
}

/**
 * Sizes a hash map so that expectedSize entries fit under the 0.75 load factor without a resize;
 * for example, 12 gives 12/0.75+1 = 17. Sizes under 3 just add one, sizes from 2^30 up give
 * Int.MAX_VALUE, and negative input is returned unchanged.
 */
fun hashMapCapacity(expectedSize: Int): Int {
    var size = expectedSize
    if (size >= 0) {
        size = if (size < 3) {
            size + 1
        } else if (size < 1073741824) {
            (size / 0.75f + 1.0f).toInt()
        } else {
            Int.MAX_VALUE
        }
    }
    return size
}

// Adds a zero-valued animator spanning the longest child so the set lasts that long.
fun playTogetherAligned(set: AnimatorSet, animators: MutableList<Animator>) {
    val size = animators.size
    var totalDuration = 0L
    for (index in 0 until size) {
        val animator = animators[index]
        val startDelay = animator.startDelay
        // A child's end time is its start delay plus its duration; children of 400+100 ms and 500
        // ms give a padding of 500 ms.
        totalDuration = Math.max(totalDuration, animator.duration + startDelay)
    }
    val padding: Animator = ValueAnimator.ofInt(0, 0)
    padding.setDuration(totalDuration)
    // The padding is inserted at the front of the caller's own list, so that list grows by one.
    animators.add(0, padding)
    set.playTogether(animators)
}
