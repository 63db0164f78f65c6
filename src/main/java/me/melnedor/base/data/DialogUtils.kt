/*
 * Gathers static helpers used from Java through @JvmStatic: Android dialogs tracked in shared
 * fields, plus byte-string, arithmetic, Joda-Time zone, array-formatting, logcat and network
 * helpers. The progress, confirm and message dialogs each live in one field, so a show call first
 * dismisses or reuses whatever that field holds, and a dismiss call works on that same field.
 * Progress dialogs are reused until dismissProgressDialog clears the field, so callers should pair
 * each show with a dismiss. The zone reader routes its tag byte to the reflective
 * PrecalculatedZone reader or to readMillis for fixed offsets. The network helper runs the catalog
 * refresh only for a signed-in user.
 */
package me.melnedor.base.data

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.zenrezo.culleredo.R
import java.io.DataInput
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import me.melnedor.base.ActivaPlayer
import me.melnedor.base.dialogs.ConfirmClickListener
import me.melnedor.base.dialogs.CouponDialog
import me.melnedor.base.dialogs.EnableWifiDialog
import me.melnedor.base.dialogs.FeedbackDialog
import me.melnedor.base.model.Proposal
import me.melnedor.base.runnables.Callback2
import me.melnedor.base.runnables.CompletionObserver
import okio.BufferedSink
import okio.Okio
import okio.Sink
import okio.Source
import org.joda.time.DateTimeZone
import org.joda.time.IllegalFieldValueException
import org.joda.time.tz.CachedDateTimeZone
import org.joda.time.tz.FixedDateTimeZone

object DialogUtils {

    /**
     * Last alert shown by showAlert; the next showAlert dismisses it first, so at most one tracked
     * alert is visible at a time.
     */
    var messageDialog: AlertDialog? = null
    /**
     * Last dialog built by showTwoButtonDialog or showDialogWithButtons, dismissed by
     * dismissConfirmDialog before each new one is shown.
     */
    var confirmDialog: AlertDialog? = null
    /**
     * Shared progress dialog; while it is non-null, showProgressDialog returns it instead of
     * creating another.
     */
    var progressDialog: ProgressDialog? = null
    @JvmField var customDialog: androidx.appcompat.app.AppCompatDialog? = null

    /**
     * The window is forced non-null and given a transparent background so only the dialog's own
     * content is drawn; the listener is attached before show.
     */
    @JvmStatic fun showTransparentDialog(context: Context, cancelable: Boolean, listener: View.OnClickListener?) {
        val dialog = FeedbackDialog(context, cancelable)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.acceptListener = listener
        dialog.show()
    }

    /**
     * Uses the same shared dialog as showProgressDialog, so an already open progress dialog keeps
     * its current message.
     */
    @JvmStatic fun showLoadingDialog(activity: Activity): ProgressDialog {
        return showProgressDialog(activity, activity.resources.getString(R.string.loading_dialog_message))
    }

    @JvmStatic fun showProgressDialog(activity: Activity?, message: String): ProgressDialog {
        // Reuse rule: a second call with a different message returns the first dialog unchanged,
        // for example still showing the loading text.
        if (progressDialog != null) {
            return progressDialog!!
        }

        progressDialog = ProgressDialog(activity, R.style.CustomProgressDialog)
        progressDialog!!.setTitle(R.string.loading_dialog_loading)
        progressDialog!!.setMessage(message)
        // Not cancelable, so it stays up until dismissProgressDialog is called.
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()

        return progressDialog!!
    }

    /**
     * A tap on an item calls the listener with that item's index; the dialog is not kept in any
     * field.
     */
    @JvmStatic fun showListDialog(context: Activity, titleResource: Int, items: Array<String>, listener: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(titleResource)
        builder.setItems(items, listener)
        builder.show()
    }

    @JvmStatic fun showConfirmDialog(activity: Activity?, messageResource: Int) {
        dismissConfirmDialog()
        // The first button ("no") becomes the negative button with no listener, and "yes" becomes
        // the positive one that runs ConfirmClickListener.
        showTwoButtonDialog(activity!!, messageResource, R.string.no, R.string.yes, null, ConfirmClickListener(activity))
    }

    /**
     * Argument order differs from button roles: firstButton labels the negative button and
     * secondButton the positive one.
     */
    @JvmStatic fun showTwoButtonDialog(context: Activity, messageResource: Int, firstButton: Int, secondButton: Int,
                            listenerFirst: DialogInterface.OnClickListener?, listenerSecond: DialogInterface.OnClickListener?) {
        dismissConfirmDialog()

        val builder = AlertDialog.Builder(context)
        builder.setMessage(messageResource)
        builder.setPositiveButton(secondButton, listenerSecond)
        builder.setNegativeButton(firstButton, listenerFirst)
        builder.setCancelable(false)
        // Not cancelable, so only a button press closes it; the result is stored so the next call
        // can dismiss it.
        confirmDialog = builder.show()
    }

    /**
     * Same layout as showTwoButtonDialog but takes ready strings and any Context, so it also works
     * without an Activity.
     */
    @JvmStatic fun showDialogWithButtons(context: Context, title: String?, message: String?, secondButton: String?, firstButton: String?,
                              listenerFirst: DialogInterface.OnClickListener?, listenerSecond: DialogInterface.OnClickListener?) {
        dismissConfirmDialog()

        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(secondButton, listenerSecond)
        builder.setNegativeButton(firstButton, listenerFirst)
        builder.setCancelable(false)
        confirmDialog = builder.show()
    }

    @JvmStatic fun dismissProgressDialog(): Boolean {
        progressDialog?.let {
            it.dismiss()
            // Clearing the field lets the next showProgressDialog build a fresh dialog with a new
            // message.
            progressDialog = null
        }
        return true
    }

    /**
     * Dismisses the tracked dialog if one is set and returns true in every case.
     */
    @JvmStatic fun dismissConfirmDialog(): Boolean {
        if (confirmDialog != null) {
            confirmDialog!!.dismiss()
        }
        return true
    }

    //region SegmentedByteString
    @JvmStatic fun segmentIndex(segmented: okio.ByteString, pos: Int) : Int
    {
        // Reads the segment directory and count reflectively; it assumes the directory's first
        // segmentCount entries are ascending cumulative end offsets.
        val directory = segmentedField(segmented, "directory") as IntArray
        val segmentCount = (segmentedField(segmented, "segments") as Array<*>).size
        // Searching for pos + 1 makes an exact match on an end offset land in the segment that
        // ends with pos, not the next one.
        val key = pos + 1
        // binary search for pos + 1 among the first segmentCount directory entries
        var low = 0
        var high = segmentCount - 1
        var index = -1
        var found = false
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midValue = directory[mid]
            if (midValue < key) {
                low = mid + 1
            } else if (midValue > key) {
                high = mid - 1
            } else {
                index = mid
                found = true
                break
            }
        }
        if (!found) {
            index = -low - 1
        }
        // A miss stores -low - 1, and inv() turns it back into low, the insertion point. Example:
        // directory [3, 7, 10], pos 4 gives key 5, which ends with low 1, so byte 4 is in segment
        // 1; pos 2 matches 3 at index 0.
        return if (index >= 0) index else index.inv()
    }

    // SegmentedByteString and its fields are package-private in okio, so they are read reflectively.
    private fun segmentedField(segmented: okio.ByteString, name: String): Any? {
        // getDeclaredField looks only at the runtime class itself, so a plain ByteString without
        // these fields makes this throw NoSuchFieldException.
        val field = segmented.javaClass.getDeclaredField(name)
        field.isAccessible = true
        return field.get(segmented)
    }
    //endregion

    @JvmStatic fun safeToInt(value: Long): Int {
        // Example: 2147483648 is one past Int.MAX_VALUE and throws, while 2147483647 converts
        // unchanged.
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw ArithmeticException("Value cannot fit in an int: $value")
        }
        return value.toInt()
    }

    /**
     * Overflow happened exactly when both operands have the same sign and the sum's sign differs
     * from them; for example Long.MAX_VALUE + 1 wraps negative and throws.
     */
    @JvmStatic fun safeAdd(val1: Long, val2: Long): Long {
        val sum = val1 + val2
        if ((val1 xor sum) < 0 && (val1 xor val2) >= 0) {
            throw ArithmeticException("The calculation caused an overflow: $val1 + $val2")
        }
        return sum
    }

    //region DateTimeZone

    @Throws(IOException::class)
    @JvmStatic fun readDateTimeZone(input: DataInput, id: String): DateTimeZone{
    // A leading tag byte picks one of three encodings: a precalculated zone, the same zone wrapped
    // in a cache, or a fixed-offset zone; any other tag throws IOException.
    val type = input.readUnsignedByte()
        return when (type) {
            80 -> {
                readPrecalculatedZone(input, id)
            }
            67 -> {
                CachedDateTimeZone.forZone(readPrecalculatedZone(input, id))
            }
            70 -> {
                // The fixed form is a UTF name key followed by two offsets in readMillis format,
                // each narrowed to Int.
                val str = input.readUTF()
                val offsetStdMillis: Int = readMillis(input).toInt()
                val offsetDstMillis: Int = readMillis(input).toInt()
                val zone = FixedDateTimeZone(id, str, offsetStdMillis, offsetDstMillis)
                // A zone equal to UTC is swapped for the shared DateTimeZone.UTC instance.
                if (zone == DateTimeZone.UTC) {
                    DateTimeZone.UTC
                } else zone
            }
            else -> {
                throw IOException("Invalid encoding")
            }
        }
    }

    /**
     * Reads a compactly encoded millisecond value; the top two bits of the
     * first byte select the encoding and its unit.
     */
    @Throws(IOException::class)
    @JvmStatic fun readMillis(input: DataInput): Long {
        // Unsigned, so shifting right by 6 yields 0 to 3 and each case below is reachable.
        val firstByte = input.readUnsignedByte()
        val value: Long
        val unit: Long
        when (firstByte shr 6) {
            1 -> {
                // Six low bits of the first byte go to bits 24 to 29 with sign extension, and
                // three more bytes complete a signed count of minutes.
                val highBits = (firstByte shl 26 shr 2) or
                        (input.readUnsignedByte() shl 16) or
                        (input.readUnsignedByte() shl 8)
                value = (input.readUnsignedByte() or highBits).toLong()
                unit = 60000L
            }
            2 -> {
                // The first byte's low six bits become sign-extended high bits above four
                // following bytes, giving a signed count of seconds.
                value = (firstByte.toLong() shl 58 shr 26) or
                        (input.readUnsignedByte() shl 24).toLong() or
                        (input.readUnsignedByte() shl 16).toLong() or
                        (input.readUnsignedByte() shl 8).toLong() or
                        input.readUnsignedByte().toLong()
                unit = 1000L
            }
            // Tag 3 is a full 8-byte value already in milliseconds, so no unit is applied.
            3 -> return input.readLong()
            else -> {
                // The low six bits are read as a signed half-hour count; 0x02 gives 2 × 1800000 =
                // 3600000, and 0x3F sign-extends to -1, giving -1800000.
                value = (firstByte shl 26 shr 26).toLong()
                unit = 1800000L
            }
        }
        return value * unit
    }

    // DateTimeZoneBuilder.PrecalculatedZone is private in Joda-Time, so its reader is called reflectively.
    @Throws(IOException::class)
    private fun readPrecalculatedZone(input: DataInput, id: String): DateTimeZone {
        // readFrom is static, so it is invoked with a null receiver.
        val method = Class.forName("org.joda.time.tz.DateTimeZoneBuilder\$PrecalculatedZone")
            .getDeclaredMethod("readFrom", DataInput::class.java, String::class.java)
        method.isAccessible = true
        try {
            return method.invoke(null, input, id) as DateTimeZone
        } catch (e: InvocationTargetException) {
            // Unwrapping rethrows the reader's own exception, for example an IOException for bad
            // data, instead of the reflective wrapper.
            throw e.targetException
        }
    }
    //endregion

    @JvmStatic fun rangeEquals(segment: ByteArray, segmentPos: Int,
    bytes: ByteArray, bytesOffset: Int, bytesLimit: Int): Boolean
    {
        // bytesLimit is a count: bytes[bytesOffset + i] is compared with segment[segmentPos + i]
        // for i below it, so a count of 0 returns true and out-of-range indexes throw.
        for (i in 0 until  bytesLimit)
        {
            if (segment[i + segmentPos] != bytes[i+bytesOffset]) return false
        }
        return true;
    }

    @JvmStatic fun objectsEqual(a: Any?, b: Any?): Boolean {
        // Two nulls are identical and count as equal; one null against a non-null is unequal, and
        // otherwise equals decides.
        return if (a === b) true else a != null && b != null && a == b
    }

    @JvmStatic fun bufferSink(sink: Sink): BufferedSink {
        return Okio.buffer(sink);
    }

    @JvmStatic fun bufferSource(source: Source): okio.BufferedSource
    {
        return Okio.buffer(source)
    }

    @JvmStatic fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long)
    {
        // The OR is negative if either value is negative, and size - offset < byteCount avoids
        // overflowing offset + byteCount. Example: size 10, offset 4, byteCount 7 throws because
        // only 6 bytes remain.
        if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount");
        }
    }

    @JvmStatic fun getFormatter(): org.joda.time.format.DateTimeFormatter
    {
        // Joda's full ISO date-time formatter, with date, time and offset.
        return org.joda.time.format.ISODateTimeFormat.dateTime();
    }

    @JvmStatic fun verifyValueBounds(field: org.joda.time.DateTimeField, value: Int, lowerBound: Int,
    upperBound: Int)
    {
       // Both bounds are inclusive; a value out of range is reported with the type of the field,
       // which must be a BaseDateTimeField or the cast throws.
       if (value < lowerBound || value > upperBound)
       {
           throw IllegalFieldValueException((field as org.joda.time.field.BaseDateTimeField).type,
            Integer.valueOf(value), Integer.valueOf(lowerBound), Integer.valueOf(upperBound))
       }
    }

    @JvmStatic fun hasMainLooper(): Boolean {
        try {
            // Reflection lets this return false rather than fail where android.os.Looper is not on
            // the class path.
            val looperClass: Class<*> = Class.forName("android.os.Looper")
            val getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper")
            val mainLooper = getMainLooperMethod.invoke(null)
            return mainLooper != null
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        }
        return false
    }

    /**
     * Formats any value into sbuf: null as "null", non-arrays through toString, and arrays as
     * comma-separated bracketed lists, recursing into object arrays.
     */
    @JvmStatic fun appendArrayContents(sbuf: StringBuilder, o: Any?, seenSet: MutableMap<Array<Any?>, Any?>) {
        if (o == null) {
            sbuf.append("null")
            return
        }

        val objArray = o.javaClass

        if (!objArray.isArray) {
            try {
                sbuf.append(o.toString())
            } catch (t: Throwable) {
                System.err.println(
                    "SLF4J: Failed toString() invocation on an object of type ["
                            + o.javaClass.name + "]")
                System.err.println("Reported exception:")
                t.printStackTrace()
                sbuf.append("[FAILED toString()]")
            }
        } else if (o is BooleanArray) {
            val booleanArray = o as BooleanArray?
            sbuf.append('[')
            val len = booleanArray!!.size
            for (i in 0 until len) {
                sbuf.append(booleanArray[i])
                if (i != len - 1) sbuf.append(", ")
            }
            sbuf.append(']')
        } else if (o is ByteArray) {
            val byteArray = o
            sbuf.append('[')
            val len = byteArray.size
            for (i in 0 until len) {
                sbuf.append(byteArray[i])
                if (i != len - 1) sbuf.append(", ")
            }
            sbuf.append(']')
        } else if (o is CharArray) {
            val charArray = o
            sbuf.append('[')
            val len = charArray.size
            for (i in 0 until len) {
                sbuf.append(charArray[i])
                if (i != len - 1) sbuf.append(", ")
            }
            sbuf.append(']')
        } else if (o is ShortArray) {
            val shortArray = o
            sbuf.append('[')
            val len = shortArray.size
            for (i in 0 until len) {
                sbuf.append(shortArray[i])
                if (i != len - 1) sbuf.append(", ")
            }
            sbuf.append(']')
        } else if (o is IntArray) {
            val intArray = o
            sbuf.append('[')
            val len = intArray.size
            for (i in 0 until len) {
                sbuf.append(intArray[i])
                if (i != len - 1) sbuf.append(", ")
            }
            sbuf.append(']')
        } else if (o is LongArray) {
            val longArray = o
            sbuf.append('[')
            val len = longArray.size
            for (i in 0 until len) {
                sbuf.append(longArray[i])
                if (i != len - 1) sbuf.append(", ")
            }
            sbuf.append(']')
        } else if (o is FloatArray) {
            val floatArray = o
            sbuf.append('[')
            val len = floatArray.size
            for (i in 0 until len) {
                sbuf.append(floatArray[i])
                if (i != len - 1) sbuf.append(", ")
            }
            sbuf.append(']')
        } else if (o is DoubleArray) {
            val doubleArray = o
            sbuf.append('[')
            val len = doubleArray.size
            for (i in 0 until len) {
                sbuf.append(doubleArray[i])
                if (i != len - 1) sbuf.append(", ")
            }
            sbuf.append(']')
        } else {
            // it is array of object
            val objectArray = o as Array<Any?>
            sbuf.append('[')
            // Arrays use identity hashing, so seenSet tracks the exact arrays on the current
            // recursion path; an array that contains itself prints as "[x, [...]]".
            if (!seenSet.containsKey(objectArray)) {
                seenSet[objectArray] = null
                val len = objectArray.size
                for (i in 0 until len) {
                    appendArrayContents(sbuf, objectArray[i], seenSet)
                    if (i != len - 1) sbuf.append(", ")
                }
                // allow repeats in siblings
                seenSet.remove(objectArray)
            } else {
                sbuf.append("...")
            }
            sbuf.append(']')
        }
    }

    /**
     * Example: onlyPreviousLogs true, level "D", tags ["A", "B"] gives "logcat -d -v time -s A:D
     * -s B:D"; a null or empty tag array gives "logcat -d -v time *:D".
     */
    @JvmStatic fun buildLogcatCommand(
        onlyPreviousLogs: Boolean,
        logLevel: String?,
        strings: Array<out String?>?
    ): String {
        // build a logcat command from the parameters
        var cmdString =
            "logcat" + (if (onlyPreviousLogs) " -d" else "") + " -v time"
        if (!strings.isNullOrEmpty()) {
            for (i in strings.indices) {
                cmdString += " -s " + strings[i] + ":" + logLevel
            }
        } else {
            cmdString += " *:" + logLevel
        }
        return cmdString
    }

    @JvmStatic fun byteToHex(b: Byte): kotlin.String {
        val e = "0123456789abcdef".toCharArray()
        // The mask keeps the high nibble in 0..15 even when toInt sign-extends a negative byte; -1
        // becomes "ff" and 0x3A becomes "3a".
        return String(charArrayOf(e[b.toInt() shr 4 and 0xf], e[b.toInt() and 0xf]))
    }

    @JvmStatic fun showMessage(activity: Activity?, messageResource: Int) {
        // The text is resolved through ActivaPlayer.appContext, so both it and the activity must
        // be non-null or the !! throws.
        showAlert(activity!!, null, ActivaPlayer.appContext!!.getString(messageResource), null)
    }

    @JvmStatic fun showTitledMessage(a: Activity, titleResource: Int, messageResource: Int) {
        showAlert(a, ActivaPlayer.appContext!!.getString(titleResource), ActivaPlayer.appContext!!.getString(messageResource), null)
    }

    @JvmStatic fun showTitledMessageWithAction(activity: Activity?, titleResource: Int, messageResource: Int, listener: DialogInterface.OnClickListener?) {
        showAlert(activity!!, ActivaPlayer.appContext!!.getString(titleResource), ActivaPlayer.appContext!!.getString(messageResource), listener)

    }

    @JvmStatic fun showMessageWithAction(activity: Activity?, messageResource: Int, listener: DialogInterface.OnClickListener?) {
        showAlert(activity!!, null, ActivaPlayer.appContext!!.getString(messageResource), listener)
    }

    /**
     * Replaces any earlier tracked alert; the single OK button runs the listener, and the dialog
     * is not cancelable, so that button is the only way to close it.
     */
    @JvmStatic fun showAlert(activity: Activity, title: String?, message: String, listener: DialogInterface.OnClickListener?) {

        if (messageDialog != null) {
            messageDialog!!.dismiss()
        }

        val builder = AlertDialog.Builder(activity)

        if (title != null) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        builder.setPositiveButton(R.string.buttons_ok, listener)
        builder.setCancelable(false)
        messageDialog = builder.show()
    }

    @JvmStatic fun showRequestError(a: Activity, statusCode: Int) {
        // -1 means no network; 403 shows nothing, other 4xx codes show a client error, and
        // everything else shows the unexpected error. For example, 404 gives client_error and 500
        // gives unexpected_error.
        if (-1 == statusCode) {
            showTitledMessage(a, R.string.error_dialog_title, R.string.no_network)
        } else if (403 == statusCode) {
            // no dialog for forbidden responses
        } else if (400 <= statusCode && statusCode <= 499) {
            showTitledMessage(a, R.string.error_dialog_title, R.string.client_error)
        } else {
            showTitledMessage(a, R.string.error_dialog_title, R.string.unexpected_error)
        }
    }

    @JvmStatic fun showCouponDialog(fm: FragmentManager, proposal: Proposal, callback: CouponDialog.RedeemCallback) {
        var canShow = true

        // The tag is the same string used when adding, so this finds a coupon dialog added by an
        // earlier call.
        val previousDialog = fm.findFragmentByTag("me.melnedor.base.dialogs.CouponDialog") as DialogFragment?
        if (previousDialog != null) {
            try {
                previousDialog.dismissAllowingStateLoss()
            } catch (e: IllegalStateException) {
                Log.e("DialogWrapper", "Error trying to dismiss previous me.melnedor.base.dialogs.CouponDialog: " + e.message)
                // If the old dialog cannot be dismissed, no new one is added, so two coupon
                // dialogs are never stacked by this path.
                canShow = false
            }

        }

        if (canShow) {
            val newCouponDialog = CouponDialog.newInstance(proposal)
            newCouponDialog.redeemCallback = callback

            val ft = fm.beginTransaction()
            ft.setCustomAnimations(R.anim.open_main, R.anim.close_main, R.anim.open_next, R.anim.close_next)
            ft.addToBackStack(null)
            // Container id 0 adds the fragment without placing it in a view; the back-stack entry
            // lets back navigation remove it.
            ft.add(0, newCouponDialog, "me.melnedor.base.dialogs.CouponDialog")

            try {
                // Committing with state loss allowed can still throw IllegalStateException; it is
                // logged and the dialog is not shown.
                ft.commitAllowingStateLoss()
            } catch (e: IllegalStateException) {
                Log.e("DialogWrapper", "Error trying to show me.melnedor.base.dialogs.CouponDialog: " + e.message)
            }

        }
    }

    //region ConnectivityManager
    @JvmStatic fun runIfNetworkAvailable(context: Context, callback: Callback2?) {
        // The system service comes from the application context, while the toast uses the caller's
        // context.
        val cm = ActivaPlayer.appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo

        if (activeNetwork == null || !activeNetwork.isConnected) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show()
            // The callback completes only on the offline path or through the CompletionObserver
            // below; when connected with no signed-in user, it is not called.
            callback?.onDone()
        } else {
            val logged = ActivaPlayer.services.session.currentUser() != null
            if (logged) {
                ActivaPlayer.services.catalogModule.runCatalog(CompletionObserver(callback))
            }
        }
    }
    //endregion
}
