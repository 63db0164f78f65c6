/*
 * Declares an empty generic abstract base type with one type parameter.
 */
package me.melnedor.base.navigation;

public abstract class TypedHolder<T> {

}
