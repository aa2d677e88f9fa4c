/**
 * Marks the project's dialogs. It declares no members.
 */
interface MiscDef
{
};
