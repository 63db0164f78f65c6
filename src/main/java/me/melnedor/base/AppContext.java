package me.melnedor.base;

public interface AppContext extends PostExecutionThread {
}
