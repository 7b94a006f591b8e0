/*
 * Adds nothing to FlaggedEntity and inherits all its fields and flag checks.
 */
package app.base.model;

public class StatusEntity extends FlaggedEntity {
}
