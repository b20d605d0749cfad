/*
 * Stand-in for androidx.tvprovider's BasePreviewProgram.Builder (not served), named i1.a_2 in the
 * shrunk build: the program's column values being built, in the field i.
 */
package i1

import android.content.ContentValues

open class a_2 {
    @JvmField
    var i = ContentValues()
}
