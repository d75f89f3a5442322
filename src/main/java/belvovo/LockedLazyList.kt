/*
 * Lazy list over computed entries that reports non-empty without computing them.
 */
package belvovo

class LockedLazyList(
    storageManager: db.n_2,
    compute: () -> List<o9.c_2>
) : AbstractLazyList(storageManager, compute) {
    override fun isEmpty() = false
}
