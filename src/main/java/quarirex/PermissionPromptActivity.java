package quarirex;

import org.hercules.prm.PermissionActivity;

public class PermissionPromptActivity extends PermissionActivity
{
  
}
